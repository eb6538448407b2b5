/*
 * Supplies Slide items to the auto image slider. The slider asks getCount for the number of pages,
 * onCreateViewHolder to inflate item_slide, and onBindViewHolder to set a page's title and load
 * its image. The list is held as given, so its size when getCount runs decides how many pages
 * appear.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.ralsazo.film.R;
import org.ralsazo.film.models.home_content.Slide;

/**
 * Slides of the home slider, each an image with its title along the bottom.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    private final List<Slide> slides;

    public SliderAdapter(List<Slide> slides) {
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // The adapter holds no Context, so inflation uses the parent's.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        Slide slide = slides.get(position);
        holder.title.setText(slide.getTitle());
        // centerCrop scales the image to fill the view and trims the overflow, so a picture whose
        // shape differs from the view is cut rather than letterboxed.
        Glide.with(holder.itemView.getContext()).load(slide.getImageLink()).centerCrop().into(holder.image);
    }

    /**
     * Image and title views of one slide.
     */
    static class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        final ImageView image;
        final TextView title;

        SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
