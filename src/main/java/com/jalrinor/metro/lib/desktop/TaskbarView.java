/*
 * Horizontal taskbar strip that inflates its own child layout into itself and fills its background
 * with the system colour preference. All three constructors run the same setup.
 */
package com.jalrinor.metro.lib.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

public class TaskbarView extends LinearLayout {

  public TaskbarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public TaskbarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TaskbarView(Context context) {
    super(context);
    init();
  }

  protected void init() {
    // Skipped in the layout editor preview, so the view shows there without its children or the
    // preference colour.
    if (!isInEditMode()) {
      LayoutInflater service = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (service != null) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        inflate.inflate(R.layout.view_desktop_taskbar, this);
      }
      int color = RuntimeProperty.SYSTEM_COLOR.get().getInt();
      setBackgroundColor(color);

      // Alpha 0.7 applies to the whole view, children included, not just the background.
      setAlpha(0.7f);
      setOrientation(HORIZONTAL);
    }
  }

}
