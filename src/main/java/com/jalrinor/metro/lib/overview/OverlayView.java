package com.jalrinor.metro.lib.overview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrinor.basic.utils.Logger;

/**
 * A view shown over other apps: it inflates its layout into itself, adds itself to the window
 * manager at {@link #getGravity()} and puts its service in the foreground. Without the permission
 * to draw over other apps it stops the service instead.
 */
public abstract class OverlayView extends RelativeLayout {
	private static final String TAG = Logger.makeLogTag(OverlayView.class);

	private final WindowManager windowManager;

	private boolean shown;

	public OverlayView(OverlayService service, int layoutResId, int notificationId) {
		super(service);
		windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(service)) {
			Logger.w(TAG, "No permission to draw over other apps");
			service.stopSelf();
			return;
		}
		View.inflate(service, layoutResId, this);
		onInflateView();
		windowManager.addView(this, createLayoutParams());
		shown = true;
		load();
		service.moveToForeground(notificationId);
	}

	@SuppressWarnings("deprecation")
	private WindowManager.LayoutParams createLayoutParams() {
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = getGravity();
		return params;
	}

	public int getGravity() {
		return Gravity.CENTER;
	}

	/**
	 * Called once the layout is inflated, before the view is shown.
	 */
	protected void onInflateView() {
	}

	/**
	 * Called once the view is shown.
	 */
	protected void load() {
		refreshViews();
	}

	protected void refreshViews() {
	}

	public void refreshLayout() {
		if (shown) {
			windowManager.updateViewLayout(this, getLayoutParams());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onTouchEvent_Press(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchEvent_Move(event);
				break;
			case MotionEvent.ACTION_UP:
				onTouchEvent_Up(event);
				break;
			default:
				break;
		}
		// The whole gesture comes here, so a swipe can be recognised.
		return true;
	}

	protected void onTouchEvent_Press(MotionEvent event) {
	}

	protected void onTouchEvent_Move(MotionEvent event) {
	}

	protected void onTouchEvent_Up(MotionEvent event) {
	}

	public boolean onTouchEvent_LongPress() {
		return false;
	}

	/**
	 * Removes the view from the screen.
	 */
	public void destory() {
		if (shown) {
			windowManager.removeView(this);
			shown = false;
		}
	}
}
