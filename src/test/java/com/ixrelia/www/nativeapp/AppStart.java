package com.ixrelia.www.nativeapp;

import android.app.Activity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here (README: "Start the app"). It launches the
 * launcher activity, lets its timers run, follows the screens it opens (splash, guide on a first
 * run, main screen), prints what each shows and writes a PNG of it into target/screens. With the
 * argument "agree" it also agrees to the consent dialog and shows the three tabs.
 */
public class AppStart {
    public static void main(String[] args) {
        // Robolectric loads the test class anew in its sandbox, so the choice goes by a property.
        System.setProperty("app.agree", String.valueOf(args.length > 0 && args[0].equals("agree")));
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public static class Launch {
        private final AppDriver driver = new AppDriver();
        private int shot;

        @Test
        public void start() throws Exception {
            show(driver.launch());
            driver.run(1500, 3500);
            Activity next = driver.follow();
            if (next != null && next.getClass().getSimpleName().equals("GuideActivity")) {
                show(next);
                next = driver.leaveGuide(next);
            }
            if (next == null) {
                driver.run(6000, 6000);
                next = driver.follow();
            }
            driver.run(3000, 500);
            show(next);
            if (Boolean.getBoolean("app.agree") && driver.dialog() != null) {
                driver.dialog().findViewById(R.id.tv_agree).performClick();
                BottomNavigationBar bar = AppDriver.find(next.getWindow().getDecorView(), BottomNavigationBar.class);
                for (int tab = 0; tab < 3; tab++) {
                    bar.selectTab(tab);
                    driver.run(3000, 1000);
                    System.out.println("-- tab " + tab);
                    show(next);
                }
            }
        }

        private void show(Activity activity) throws Exception {
            System.out.println("== " + activity.getClass().getSimpleName() + (driver.dialog() != null ? " (dialog)" : ""));
            File png = driver.screenshot(new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png"));
            for (String text : driver.texts()) {
                System.out.println("   " + text);
            }
            System.out.println("   [" + png.getPath() + "]");
        }
    }
}
