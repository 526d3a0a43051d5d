/*
 * Shared lifecycle for the app's activities. onCreate builds the view from initContentView, binds
 * ButterKnife, registers the activity with BassApp, colours the status bar and optionally
 * registers with EventBus, and only then calls initUI and initData. onDestroy reverses those
 * registrations. Subclasses supply the view, both init steps and useEventBus, and may override
 * translucentStatusBar and notHideInput. dispatchTouchEvent hides the soft keyboard when a tap
 * lands outside the focused EditText, except in ToH5Activity and CommunityWebActivity.
 */
package com.ixrelia.www.nativeapp.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.ToH5Activity;
import com.ixrelia.www.nativeapp.utils.NetWorkState;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity {

  public Bundle mSavedInstanceState;
  public View view;
  protected Context mContext;

  public abstract View initContentView();

  public abstract void initUI();

  public abstract void initData();

  protected boolean translucentStatusBar() {
    return false;
  }

  protected boolean notHideInput() {
    return false;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null means FragmentActivity restores no fragments from saved state, so subclasses
    // read the bundle from mSavedInstanceState instead.
    super.onCreate(null);
    mContext = this;
    view = initContentView();
    mSavedInstanceState = savedInstanceState;
    setContentView(view);
    // Binding must follow setContentView because ButterKnife looks up views in the inflated
    // layout.
    ButterKnife.bind(this);
    BassApp.getInstance().addActivity(this);
    //是否使用透明状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !translucentStatusBar()) {
      Window window = getWindow();
      // Opaque status bar with a fixed color
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.parseColor("#CCCCCC"));
    }
    // Registering before initUI and initData lets events posted during initialisation reach this
    // activity. useEventBus must return the same value here and in onDestroy so that register and
    // unregister pair up.
    if (useEventBus()) {
      EventBus.getDefault().register(this);
    }
    initUI();
    initData();
  }

  private void hideKeyboard(IBinder token) {
    if (token != null) {
      InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(this instanceof ToH5Activity || this instanceof CommunityWebActivity){
      return super.dispatchTouchEvent(ev);
    }
    if(ev.getAction() == MotionEvent.ACTION_DOWN){
      View v = getCurrentFocus();
      if(isShouldHideKeyboard(v,ev)){
        hideKeyboard(v.getWindowToken());
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Returns true only for a focused EditText touched strictly outside its window bounds, and
   * clears its focus as a side effect. For example, an EditText at left 100 with width 200 spans
   * 100–300, so a tap at x 150 within its height keeps the keyboard and a tap at x 300, on the
   * edge, hides it.
   */
  private boolean isShouldHideKeyboard(View view, MotionEvent event){
    if(notHideInput()){
      return false;
    }
    if(view != null && (view instanceof EditText)){
      int[] l ={0,0};
      view.getLocationInWindow(l);
      int left = l[0],
          top = l[1],
          bottom = top + view.getHeight(),
          right = left + view.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        return false;
      }
      view.clearFocus();
      return true;
    }
    return false;

  }
  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    // Swapping in an empty layout and nulling view drop this activity's references to its view
    // tree before BassApp forgets it.
    setContentView(R.layout.null_view);
    view = null;
    BassApp.getInstance().removeActivity(this);
    System.gc();
  }

  /**
   * 通过反射将WebView保存的WindowManager对象切换为新传入的对象。
   *
   * @param windowManager 新的WindowManager对象，或者null。
   */

  public void setConfigCallback(WindowManager windowManager) {
    try {
      // Walks WebView.mWebViewCore → mBrowserFrame → the static sConfigCallback by declared-field
      // lookup; if any field is absent, the exception is swallowed and nothing changes.
      Field field_WebView_Core = WebView.class.getDeclaredField("mWebViewCore");
      Field field_WebViewCore_BrowserFrame = field_WebView_Core.getType().getDeclaredField("mBrowserFrame");
      Field field_BrowserFrame_sConfigCallback = field_WebViewCore_BrowserFrame.getType().getDeclaredField("sConfigCallback");
      field_BrowserFrame_sConfigCallback.setAccessible(true);

      Object configCallback = field_BrowserFrame_sConfigCallback.get(null);
      if (null == configCallback) {
        return;
      }

      Field field_WindowManager = field_BrowserFrame_sConfigCallback.getType().getDeclaredField("mWindowManager");
      field_WindowManager.setAccessible(true);
      field_WindowManager.set(configCallback, windowManager);
    } catch (Exception e) {
    }
  }

  public abstract boolean useEventBus();

  /**
   * Reads mContext, so it works only after onCreate has run.
   */
  public boolean cheakNetWork() {
    return NetWorkState.getInstance().isConnect(mContext);
  }



}
