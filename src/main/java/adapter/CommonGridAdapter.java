/*
 * Shows CommonModel items as grid cells inflated from item_grid, each with a title and a poster
 * that Glide loads from the model's poster URL. RecyclerView calls onCreateViewHolder to inflate a
 * cell and onBindViewHolder to fill it for a position. Binding reads list.get(position) and
 * installs a click handler that passes that model to the listener. The listener field is read only
 * when a tap happens, so it can be set or replaced at any time after construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.ralsazo.film.R;
import org.ralsazo.film.network.model.CommonModel;

/**
 * Grid of posters with titles. It keeps the list it is given, so the caller changes that list in
 * place and then calls notifyDataSetChanged.
 */
public class CommonGridAdapter extends RecyclerView.Adapter<CommonGridAdapter.ViewHolder> {

    /**
     * Told which item was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CommonModel model);
    }

    /**
     * Read on every bind and count, so its size must match what RecyclerView was last told, or
     * binding can ask for a position that no longer exists.
     */
    private final List<CommonModel> list;
    private final Context context;
    /**
     * Null until setOnItemClickListener is called, and taps on cells do nothing while it is null.
     */
    private OnItemClickListener listener;

    public CommonGridAdapter(List<CommonModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToParent false applies item_grid's layout params without
        // adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click handler can capture it; a recycled holder is
        // rebound, so its click always reports the item bound last.
        final CommonModel model = list.get(position);
        holder.title.setText(model.getTitle());
        Glide.with(context).load(model.getPosterUrl()).into(holder.image);
        // Each bind replaces the previous handler on the reused view, so old handlers don't pile
        // up.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Image and title views of one item; the home rows' adapters use it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; any layout inflated into it needs views with ids image
            // and title, or these fields are null and binding throws.
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
