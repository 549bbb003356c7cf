/*
 * Overlay view for the charm bar, inflated from the charm layout and anchored top-right.
 * onInflateView stores the bar and two containers. load then hides the main container and shows
 * the help container. Every touch passes through a swipe detector: a right-to-left swipe reveals
 * the container and shows the bar, while any event the detector does not consume hides the bar.
 * Normal dispatch then continues.
 */
package com.jalrinor.metro.lib.overview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.metro.lib.utils.ActivitySwipeDetector;
import com.jalrinor.metro.lib.views.general.CharmBar;
import com.jalrinor.win8.lib.R;

public class CharmOverlayView extends OverlayView {

  private ViewGroup container;
  private CharmBar charmBar;
  private ViewGroup helpContainer;


  public CharmOverlayView(OverlayService service) {
    super(service, R.layout.activity_charm, 1);
  }

  /**
   * Relies on onInflateView having already assigned both containers; otherwise these calls throw
   * NullPointerException.
   */
  protected void load() {
    super.load();

    container.setVisibility(View.GONE);
    helpContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public int getGravity() {
    return Gravity.TOP | Gravity.RIGHT;
  }


  @Override
  protected void onInflateView() {
    charmBar = (CharmBar) findViewById(R.id.main_charmbar);

    charmBar.setOverrideShowingLocation(0);

    container = (ViewGroup) findViewById(R.id.charmcontainer);
    helpContainer = (ViewGroup) findViewById(R.id.charmcontainer2);
  }

  protected void refreshViews() {
  }

  @Override
  public void refreshLayout() {
    super.refreshLayout();
  }

  @Override
  protected void onTouchEvent_Up(MotionEvent event) {

  }

  @Override
  protected void onTouchEvent_Move(MotionEvent event) {

  }

  @Override
  protected void onTouchEvent_Press(MotionEvent event) {

  }

  @Override
  public boolean onTouchEvent_LongPress() {
    return true;
  }

  /**
   * Like any field initializer, this runs only after the superclass constructor returns.
   */
  private final ActivitySwipeDetector detector = new ActivitySwipeDetector(getContext()) {
    @Override
    public void onRightToLeftSwipe() {
      container.setVisibility(View.VISIBLE);
      charmBar.show();
    }
  };

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The bar is hidden whenever the detector does not report the event as handled; the event is
    // dispatched normally either way.
    if (!detector.onTouch(this, ev))
      charmBar.hide();
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptHoverEvent(MotionEvent event) {
    return super.onInterceptHoverEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }
}
