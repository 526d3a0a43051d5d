package com.ixrelia.www.nativeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.fragment.LoginFragment;
import com.ixrelia.www.nativeapp.fragment.factory.HomeFactory;
import com.ixrelia.www.nativeapp.http.MApiRetrofitManager;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a person would: starts the launcher activity, lets the main
 * looper and its timers run, follows the activities the app starts, reads what a screen shows.
 * Used by the start command (AppStart) and by the tests.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;

    /** The activities opened so far; those of an earlier test are destroyed when the next begins. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public AppDriver() {
        // Retrofit hands its callbacks to the main thread only on a device's VM.
        System.setProperty("java.vm.name", "Dalvik");
        forgetProcess();
    }

    /**
     * Drops what the app keeps in statics, as a new process starts without it: the user that a
     * sign-in put into PhoneInfo, the Retrofit singletons (which would keep reading the first test's
     * settings through its context), the main screen's tab fragments, the event bus with its
     * subscribers and the bound clicks' debounce. Robolectric keeps statics from one test to the
     * next; a test that signs in through the app's screens calls this when it ends.
     */
    public static void forgetProcess() {
        PhoneInfo.getInstance().setUid(0);
        PhoneInfo.getInstance().setSjs("");
        MServerRetrofitManager.clearRetrofitManager();
        MApiRetrofitManager.clearRetrofitManager();
        HomeFactory.fragmentMap.clear();
        // Nor do an earlier test's screens live on: their windows would still be laid out (the
        // main screen's pager against the tab map just cleared).
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the test itself
            }
        }
        opened.clear();
        try {
            // The screens of an earlier test never close: they must not hear this one's events.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Bound clicks wait for the looper to allow the next one; an earlier test's looper is gone.
            java.lang.reflect.Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app as a new user: splash, guide, the main screen with its consent agreed, and the
     * home feed's first page; a promo the server holds opens over it and the person closes it.
     */
    public Activity toMain() {
        launch();
        run(500, 3500);
        Activity main = leaveGuide(follow());
        dialog().findViewById(R.id.tv_agree).performClick();
        ListView feed = ((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
        until(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount(), 10000);
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the promo, closed
        }
        return main;
    }

    /**
     * Signs the site account in on the server (3906) and stores the user through LoginFragment as
     * after WebsiteUserLoginActivity, so screens opened afterwards see a signed-in user. What it puts
     * into PhoneInfo is dropped by forgetProcess when the next test begins.
     */
    public UserInfo.DataBean signIn(String username, String password) {
        try {
            String request = UrlsHolder.getInstance().getRequest3906(app, username, password);
            JsonObject reply = MServerRetrofitManager.getInstance(app).getClientApi().getWebsiteUserInfo(
                    Base64.encodeToString(request.getBytes(), Base64.NO_WRAP), HttpUtil.doEncrypt(request)).execute().body();
            UserInfo.DataBean user = new Gson().fromJson(reply.getAsJsonObject("_Response").get("user"), UserInfo.DataBean.class);
            LoginFragment.storeSiteUser(app, user);
            return user;
        } catch (Exception e) {
            throw new IllegalStateException("sign-in of " + username + " failed", e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person goes from the opened activity to another screen and back: it stops and resumes. */
    public void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
                current = activity;
            }
        }
    }

    /** Lets real time pass for network replies, then moves the app's clock on by appMillis. */
    public void run(long realMillis, long appMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(appMillis));
    }

    /** Runs until the condition holds or maxMillis of real time passed; returns the condition. */
    public boolean until(java.util.function.BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Opens the activity the app started last, if any; returns it, or null. */
    public Activity follow() {
        // Robolectric hands the started activities out newest first; the earlier ones lie behind it.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // covered by the last one
        }
        return next == null ? null : open(next);
    }

    /**
     * Opens the activity of the type the app started last, if any, passing over the others it
     * started meanwhile by itself (the home tab's promo); returns it, or null.
     */
    public <T extends Activity> T follow(Class<T> type) {
        Intent next = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // newest first, as follow() takes them
            if (next == null && i.getComponent().getClassName().equals(type.getName())) {
                next = i;
            }
        }
        return next == null ? null : type.cast(open(next));
    }

    /** Pages to the guide's last picture and taps it, as a person leaves the guide. */
    public Activity leaveGuide(Activity guide) {
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        run(100, 100);
        // The main screen that follows makes its tabs anew; an earlier test's main screen still
        // counts the old ones, so they go only now, just before the new ones come.
        HomeFactory.fragmentMap.clear();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        return follow();
    }

    /** The first view of the type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the latest toast (a plain one's, or the text view of one with its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : find(toast.getView(), TextView.class);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts the person sees: the showing dialog's, else the current screen's. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = dialog();
        collect(dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A pager's other pages are shown but lie outside the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the current screen (or its showing dialog) at 1080x1920. */
    public File screenshot(File file) throws Exception {
        Dialog dialog = dialog();
        View root = (dialog != null ? dialog.getWindow() : current.getWindow()).getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, dialog != null ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * How often the stand-in has served a tracking URL, this request included (so a later call
     * that sees n + 1 means nobody else asked for it in between).
     */
    public static int trackHits(String url) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                return Integer.parseInt(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
