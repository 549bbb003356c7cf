/*
 * Overlay view for the charm bar. It inflates activity_charm at the top-right corner and starts
 * with the main container hidden and the help container shown. It then watches touches for a
 * swipe: a right-to-left swipe makes the container visible and shows the CharmBar, and any touch
 * the detector does not consume hides the bar again. The touch-up, move and press callbacks are
 * empty, and a long press reports itself as handled.
 */
package com.gardabex.win8.launcher.overview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.utils.ActivitySwipeDetector;
import com.gardabex.win8.launcher.views.general.CharmBar;

public class CharmOverlayView extends OverlayView {

	private CharmBar info;
	private ViewGroup container;
	private ViewGroup helpContainer;

	public CharmOverlayView(OverlayService context) {
		super(context, R.layout.activity_charm, 1);
	}

	@Override
	protected void load() {
		super.load();

		// Initial state after load: the help panel is visible and the charm container stays gone
		// until a swipe reveals it.
		container.setVisibility(View.GONE);
		helpContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public int getGravity() {
		return Gravity.TOP | Gravity.RIGHT;
	}

	@Override
	protected void onInflateView() {
		this.info = (CharmBar) findViewById(R.id.main_charmbar);
		this.info.setOverrideShowingLocation(0);

		this.container = (ViewGroup) findViewById(R.id.charmcontainer);
		this.helpContainer = (ViewGroup) findViewById(R.id.charmcontainer2);
	}

	@Override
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

	private final ActivitySwipeDetector detector = new ActivitySwipeDetector(getContext()) {

		@Override
		public void onRightToLeftSwipe() {
			System.out.println("Wuff");
			container.setVisibility(View.VISIBLE);
			info.show();
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector runs before normal dispatch; when it returns false the bar is hidden, but
		// the event still reaches the children.
		if (detector.onTouch(this, ev) == false)
			info.hide();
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
