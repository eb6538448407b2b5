// A small stand-in for the com.smarteist.autoimageslider library, which is not served by any
// registry. Written from the app's callers.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows the adapter's slides one at a time. Once startAutoCycle is called it moves to the next
 * slide every scroll-time seconds and wraps round after the last one.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private int position = 0;
    private int scrollTimeInSec = 2;
    private boolean cycling = false;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                position = (position + 1) % adapter.getCount();
                showCurrentSlide();
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        adapter.attach(this);
        showCurrentSlide();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(nextSlide);
        cycling = true;
        handler.postDelayed(nextSlide, scrollTimeInSec * 1000L);
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the shown view with a freshly bound holder for the current position.
     */
    @SuppressWarnings("unchecked")
    void showCurrentSlide() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (position >= adapter.getCount()) {
            position = 0;
        }
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }
}
