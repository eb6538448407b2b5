/*
 * Draws a two-thumb range slider and turns touches into a selected min and max. Values map
 * linearly to x positions between the track ends, which sit a thumb radius inside the padding;
 * valueToX is used for drawing and xToValue for reading touches. A down touch picks the nearer
 * thumb, then each down and move sets that thumb from the touch x, clamps it so the min never
 * passes the max, redraws and reports the rounded range to the listener. The value setters reset
 * the thumbs to the ends and only redraw.
 */
package org.ralsazo.film.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listener.OnRangeSeekbarChangeListener;

/**
 * A horizontal bar with two thumbs that select a range between a min and a max value. The listener
 * gets the range as whole numbers, rounded, on every change.
 */
public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: 10 dp scaled by density, so 20 px at density 2; it sets the thumb size, the
     * height and the track inset.
     */
    private final float thumbRadius;

    /**
     * The full range defaults to 0 to 100, with the whole range selected.
     */
    private float minValue = 0;
    private float maxValue = 100;
    private float selectedMin = 0;
    private float selectedMax = 100;
    /**
     * True while the min thumb is being dragged, false for the max thumb.
     */
    private boolean draggingMin = true;
    private OnRangeSeekbarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.rgb(229, 57, 53));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    /**
     * Also moves the min thumb to the new minimum, and the listener is not told.
     */
    public void setMinValue(float value) {
        minValue = value;
        selectedMin = value;
        invalidate();
    }

    /**
     * Also moves the max thumb to the new maximum, and the listener is not told.
     */
    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = value;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        // Reports the current range at once, so a new listener starts in step with the bar.
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb diameter plus the vertical padding, so 40 px plus padding
        // at density 2, which the parent's spec may override.
        int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // The grey track spans the full range and the coloured line is drawn over it between the
        // thumbs, which are drawn last so they sit on top.
        canvas.drawLine(left(), y, right(), y, trackPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores touches and passes them on.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the thumb nearer the touch; on equal distance the min thumb wins.
                draggingMin = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax));
                // When the thumbs overlap, a touch right of them moves the max thumb.
                if (selectedMin == selectedMax) {
                    // With equal distances the check above would always pick min, so it could
                    // never be dragged right; a touch on or right of the shared point takes the
                    // max thumb instead.
                    draggingMin = x < valueToX(selectedMin);
                }
                // Keeps a scrolling parent from taking over the drag while a thumb moves.
                disallowParentIntercept(true);
                // The chosen thumb jumps straight to the touch point on the first touch.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept again once the drag ends.
                disallowParentIntercept(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (draggingMin) {
            // Clamping against the other thumb keeps selectedMin at or below selectedMax, so the
            // thumbs can meet but not cross.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        // The listener is called on each move, even when the value didn't change.
        notifyListener();
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // Math.round rounds halves up, so a selection of 2.5 to 7.4 is reported as 3 to 7.
            listener.onRangeChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        // Guards the division below: an empty range draws both thumbs at the left end.
        if (maxValue == minValue) {
            return left();
        }
        // With the range 0 to 100 and the track from x 20 to 220, the value 25 lands at 20 + 0.25
        // * 200 = 70.
        return left() + (value - minValue) / (maxValue - minValue) * (right() - left());
    }

    private float xToValue(float x) {
        float width = right() - left();
        // Before layout the width is 0, so a touch then yields the minimum.
        if (width <= 0) {
            return minValue;
        }
        // The ratio is clamped to 0..1, so a touch past either end pins the value to min or max; x
        // 70 on the track above gives 0.25 and so 25.
        float ratio = Math.max(0f, Math.min(1f, (x - left()) / width));
        return minValue + ratio * (maxValue - minValue);
    }
}
