/*
 * Draws a row or column of small filled dots, one per page, plus a larger dot of twice the radius
 * that marks the current position. Callers set pageCount and currentPage. onMeasure sizes the view
 * from those values and the radius, and onDraw spaces the dots six radii apart along the main
 * axis, optionally centred. Vertical orientation reuses the horizontal math by swapping the
 * coordinates of each dot center. When snap is off, scrollOffset/scrollRange move the large dot
 * part of the way toward the next page.
 */
package com.gardabex.win8.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gardabex.win8.launcher.theme.DisplayScale;

public class CircleIndicator extends View {

  private static final int HORIZONTAL     = LinearLayout.HORIZONTAL;
  private static final int VERTICAL       = LinearLayout.VERTICAL;

  private       boolean      centered     = true;
  private       int          currentPage;
  private       int          orientation  = HORIZONTAL;
  private       int          pageCount;
  /**
   * When true, the large dot sits at snapPage and ignores the scroll offset; otherwise it follows
   * currentPage plus the scroll fraction.
   */
  private       boolean      snap         = false;
  private       int          snapPage;
  /**
   * scrollOffset divided by scrollRange is the fraction of one spacing added to the large dot's
   * position.
   */
  private       int          scrollOffset;
  private       int          scrollRange;
  private final Paint        fillPaint;
  private       float        radius;
  private final Paint        strokePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircleIndicator(final Context context) {
    this(context, null);
  }

  public CircleIndicator(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // Style the stroke. Its color and width are only exposed through the
    // getters and setters.
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(0xFFFFFFFF);
    strokePaint.setStrokeWidth(DisplayScale.getDensity());

    // Style the fill. It is used to draw all dots, including the current one.
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0xFFFFFFFF);



    // The int cast truncates the radius: density 1.5 gives 3.75, which becomes 3.
    radius = (int) (2.5f * DisplayScale.getDensity());
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    final int pageCount = this.pageCount;
    // With no pages nothing is drawn, not even the large dot.
    if (pageCount == 0) {
      return;
    }
    final int length;
    final int paddingStart;
    final int paddingEnd;
    final int paddingTop;
    // The padding names follow the dot axis. Start/end run along the dots and top runs across
    // them, so vertical maps top/bottom to start/end and left to the cross axis.
    if (orientation == HORIZONTAL) {
      length = getWidth();
      paddingStart = getPaddingLeft();
      paddingEnd = getPaddingRight();
      paddingTop = getPaddingTop();
    } else {
      length = getHeight();
      paddingStart = getPaddingTop();
      paddingEnd = getPaddingBottom();
      paddingTop = getPaddingLeft();
    }
    // Distance between the centers of two neighbouring dots
    final float spacing = radius * 6;
    // The cross-axis center sits two radii inside the padding, room for the current dot. Radius 3
    // gives spacing 18.
    final float middle = paddingTop + 2 * radius;
    // The first dot's center is one radius past the start padding.
    float dotOffset = paddingStart + radius;
    if (centered) {
      // Shifts by half the free length minus half the row length. Width 200, no padding, 5 pages
      // and radius 3 give 3 + 100 - 45 = 58.
      dotOffset += (length - paddingStart - paddingEnd) / 2.0f - (pageCount * spacing) / 2.0f;
    }
    for (int i = 0; i < pageCount; i++) {
      float dotCenterX = dotOffset + (i * spacing);
      float dotCenterY = middle;
      // Vertical swaps the coordinates so the same offset runs down the Y axis.
      if (orientation != HORIZONTAL) {
        final float temp = dotCenterX;
        dotCenterX = dotCenterY;
        dotCenterY = temp;
      }
      canvas.drawCircle(
        dotCenterX, dotCenterY, radius, fillPaint);
    }
    // The large dot's position along the axis is the page index times the spacing.
    final float cx;
    if (snap)
      cx = spacing * snapPage;
    else
      cx = spacing * currentPage;
    float other = 0.0f;
    if (!snap && scrollRange != 0) {
      // An offset of 50 in a range of 100 with spacing 18 adds 9, half way to the next dot.
      other += 1.0f * scrollOffset / scrollRange * spacing;
    }
    float dotCenterX = dotOffset + (cx + other);
    float dotCenterY = middle;
    if (orientation != HORIZONTAL) {
      final float temp = dotCenterX;
      dotCenterX = dotCenterY;
      dotCenterY = temp;
    }
    // Drawn last so it covers the small dot beneath it; the doubled radius is truncated, so radius
    // 3 gives 6.
    canvas.drawCircle(
      dotCenterX, dotCenterY, (int)  (radius * 2), fillPaint);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // In vertical mode the roles swap: the run of dots becomes the height and the dot thickness
    // becomes the width.
    if (orientation == HORIZONTAL) {
      setMeasuredDimension(
          measureWidth(widthMeasureSpec),
          measureHeight(heightMeasureSpec));
    } else {
      setMeasuredDimension(
          measureHeight(widthMeasureSpec),
          measureWidth(heightMeasureSpec));
    }
  }

  private int measureWidth(final int measureSpec) {
    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);
    // Exact specs are taken as given; with no pages the offered size is returned unchanged.
    if (specMode == MeasureSpec.EXACTLY || pageCount == 0) {
      return specSize;
    }
    // Width is padding plus one dot spacing (six radii) per page, with 1 added against
    // truncation. Radius 3, 5 pages, no padding: 1 + 90 = 91.
    final int desired = (int) (1.0f + (getPaddingLeft() + getPaddingRight() + pageCount * 6 * radius));
    // AT_MOST caps the desired size; UNSPECIFIED returns it as is.
    if (specMode == MeasureSpec.AT_MOST) {
      return Math.min(desired, specSize);
    }
    return desired;
  }

  private int measureHeight(final int measureSpec) {
    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      return specSize;
    }
    // Height is the current dot's diameter plus padding. Radius 3, no padding: 13.
    final int desired = (int) (1.0f + (4.0f * radius + getPaddingTop() + getPaddingBottom()));
    if (specMode == MeasureSpec.AT_MOST) {
      return Math.min(desired, specSize);
    }
    return desired;
  }

  public int getFillColor() {
    return fillPaint.getColor();
  }

  public int getOrientation() {
    return orientation;
  }

  public float getRadius() {
    return radius;
  }

  public int getStrokeColor() {
    return strokePaint.getColor();
  }

  public float getStrokeWidth() {
    return strokePaint.getStrokeWidth();
  }

  public void setCentered(final boolean centered) {
    this.centered = centered;
    invalidate();
  }

  public void setCurrentPage(final int currentPage) {
    // Out-of-range or unchanged pages are ignored, so a page set before setPageCount is dropped.
    if (currentPage < 0 || currentPage >= pageCount || this.currentPage == currentPage) {
      return;
    }
    this.currentPage = currentPage;
    // Keeps the snap position in step, so switching snap on shows the same page.
    snapPage = currentPage;
    invalidate();
  }

  public void setFillColor(final int fillColor) {
    fillPaint.setColor(fillColor);
    invalidate();
  }

  public void setOrientation(final int orientation) {
    switch (orientation) {
      case HORIZONTAL:
      case VERTICAL:
        this.orientation = orientation;
        // Requests a layout rather than only a redraw, because orientation swaps the measured
        // width and height.
        requestLayout();
        break;
      default:
        throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
    }
  }

  public void setPageCount(final int pageCount) {
    this.pageCount = pageCount;
    // The page count changes the measured length, hence requestLayout; currentPage is not
    // re-checked against the new count.
    requestLayout();
  }

  public void setRadius(final float radius) {
    this.radius = radius;
    invalidate();
  }

  public void setSnap(final boolean snap) {
    this.snap = snap;
    invalidate();
  }

  public void setStrokeColor(final int strokeColor) {
    strokePaint.setColor(strokeColor);
    invalidate();
  }

  public void setStrokeWidth(final float strokeWidth) {
    strokePaint.setStrokeWidth(strokeWidth);
    invalidate();
  }
}
