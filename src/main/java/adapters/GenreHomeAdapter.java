package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CommonGridAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import org.ralsazo.film.R;
import org.ralsazo.film.models.CommonModels;
import org.ralsazo.film.models.GenreModel;

/**
 * One row per genre: the genre name over a horizontal row of its videos. It keeps the list it is
 * given, so the caller changes that list in place and then calls notifyDataSetChanged.
 */
public class GenreHomeAdapter extends RecyclerView.Adapter<GenreHomeAdapter.ViewHolder> {

    private final Context context;
    private final List<GenreModel> list;

    /**
     * The type names the kind of videos, e.g. "movie", and does not change the items.
     */
    public GenreHomeAdapter(Context context, List<GenreModel> list, String type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_genre_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GenreModel genre = list.get(position);
        holder.title.setText(genre.getName());
        holder.videos.setAdapter(new VideoAdapter(genre.getList()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Title and video row of one genre.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView videos;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            videos = itemView.findViewById(R.id.recycler_view);
            videos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            videos.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The videos of one genre, each a poster over its title.
     */
    class VideoAdapter extends RecyclerView.Adapter<CommonGridAdapter.ViewHolder> {
        private final List<CommonModels> videos;

        VideoAdapter(List<CommonModels> videos) {
            this.videos = videos;
        }

        @Override
        public CommonGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_genre_video, parent, false);
            return new CommonGridAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommonGridAdapter.ViewHolder holder, int position) {
            CommonModels video = videos.get(position);
            holder.title.setText(video.getTitle());
            Glide.with(context).load(video.getPosterUrl()).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }
    }
}
