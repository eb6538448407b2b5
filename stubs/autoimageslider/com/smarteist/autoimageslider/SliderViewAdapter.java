// A small stand-in for the com.smarteist.autoimageslider library, which is not served by any
// registry. Written from the app's callers.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the slides of a SliderView. After the data changes, notifyDataSetChanged makes the
 * attached slider show its current slide again.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);

    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.showCurrentSlide();
        }
    }

    void attach(SliderView view) {
        sliderView = view;
    }

    /**
     * Holds the view of one slide.
     */
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
