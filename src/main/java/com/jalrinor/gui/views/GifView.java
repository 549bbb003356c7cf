/*
 * View that plays an animated image decoded with android.graphics.Movie. It loops the image by
 * elapsed uptime and redraws itself on every frame. The movie comes from a raw resource or a byte
 * array; onDraw chooses the frame time and the drawing offsets from the view and movie sizes.
 */
package com.jalrinor.gui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	protected Orientation orientation = Orientation.CENTER;

	public enum Orientation {
		LEFT, RIGHT, CENTER, TOP, BOTTOM
	}

	private static final boolean DECODE_STREAM = true;

	private int duration = 100;

	public GifView(Context context) {
		super(context);
		init();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Each constructor puts the view on a software layer before any drawing.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private Movie mMovie;
	private long mMovieStart;

	public void setAnimatedDrawable(int id) {
		// A zero start makes the next onDraw begin at frame 0; the byte-array variant keeps the
		// previous start time.
		mMovieStart = 0;
		InputStream is = getContext().getResources().openRawResource(id);
		try {
			mMovie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}
	}

	public void setAnimatedDrawable(byte[] array) {
		mMovie = Movie.decodeByteArray(array, 0, array.length);
		invalidate();
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// Zero marks that no start time has been taken yet.
		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}
		if (mMovie != null) {
			int dur = mMovie.duration();

			if (dur == 0) {
				// Falls back to the configured duration, 100 ms by default, when the movie reports
				// 0, so the modulo below never divides by zero.
				dur = duration;
			}

			// Example: 2350 ms elapsed with a 1000 ms movie shows the frame at 350 ms.
			int relTime = (int) ((now - mMovieStart) % dur);
			mMovie.setTime(relTime);
			int x = getAnimatedX();
			int y = getAnimatedY();

			mMovie.draw(canvas, x, y);
			// Invalidating inside onDraw schedules the next frame, which keeps the animation
			// running.
			invalidate();
		}
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	private int getAnimatedY() {
		int result = 0;
		switch (orientation) {
		case RIGHT:
			// Vertical placement is centered for every orientation.
			result = (getHeight() - mMovie.height()) / 2;
			break;
		default:
			result = (getHeight() - mMovie.height()) / 2;
			break;
		}
		return result;
	}

	private int getAnimatedX() {
		int result = 0;
		switch (orientation) {
		case RIGHT:
			// Example: with a 300 px wide view and a 100 px wide movie, RIGHT gives x 200 and
			// every other orientation gives the centered 100.
			result = getWidth() - mMovie.width();
			break;
		default:
			result = (getWidth() - mMovie.width()) / 2;
			break;
		}
		return result;
	}
}
