/*
 * Shows five full-screen guide images in a ViewPager and leaves for MainActivity when the user
 * taps the last image or drags past it. The drag past the end is detected from the ViewPager's
 * private right-edge effect, which is read by reflection. If reflection fails, only the tap on the
 * last image leaves the guide.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  ViewPager mViewPager;
  /**
   * One view per page, indexed by page position; the adapter adds and removes these same
   * instances.
   */
  private List<ImageView> images;
  private EdgeEffect leftEdge;
  /**
   * Stays null if reflection fails; finishing on overscroll then never happens.
   */
  private EdgeEffect rightEdge;

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public View initContentView() {
    return View.inflate(this, R.layout.activity_guide, null);
  }

  @Override
  public void initData() {
    //引导页图片
    int arr[] = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4, R.mipmap.guide_5};
    images = new ArrayList<>();
    for (int i = 0; i < arr.length; i++) {
      ImageView iv = new ImageView(this);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      iv.setImageResource(arr[i]);
      // Only the last page gets a click listener, so earlier pages cannot be tapped to leave.
      if (i == arr.length - 1) {
        iv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finishGuide();
          }
        });
      }
      images.add(iv);
    }
    // Must run after mViewPager is bound, because it reads fields from that instance.
    initViewPager();
    mViewPager.setAdapter(new MyAdapter());
    mViewPager.setOnPageChangeListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // An unfinished right edge effect means the overscroll glow at the last page is showing, so
    // any change of scroll state then leaves the guide.
    if (rightEdge != null && !rightEdge.isFinished()) {
      finishGuide();
    }
  }

  private void finishGuide() {
    startActivity(new Intent(mContext, MainActivity.class));
    // Slides the new screen in from the side, and finish() removes the guide from the back stack.
    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    finish();
  }

  @Override
  public void initUI() {

  }

  private void initViewPager() {
    try {
      // getDeclaredField looks only at the runtime class itself; a missing field throws and is
      // caught below, leaving both edges null.
      Field leftEdgeField = mViewPager.getClass().getDeclaredField("mLeftEdge");
      Field rightEdgeField = mViewPager.getClass().getDeclaredField("mRightEdge");
      if (leftEdgeField != null && rightEdgeField != null) {
        leftEdgeField.setAccessible(true);
        rightEdgeField.setAccessible(true);
        leftEdge = (EdgeEffect) leftEdgeField.get(mViewPager);
        rightEdge = (EdgeEffect) rightEdgeField.get(mViewPager);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean useEventBus() {
    return false;
  }

  class MyAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Pages are keyed by the ImageView itself, so identity comparison is enough.
      return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      ((ViewPager) container).removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ((ViewPager) container).addView(images.get(position));
      // Returning the view makes it the page key that isViewFromObject compares against.
      return images.get(position);
    }
  }
}
