package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.CommonGridAdapter.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

import org.ralsazo.film.R;
import org.ralsazo.film.network.model.Channel;

/**
 * Row of live TV channels, each a thumbnail over the channel name. It keeps the list it is given,
 * so the caller changes that list in place and then calls notifyDataSetChanged.
 */
public class LiveTvHomeAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<Channel> list;

    /**
     * The type names the screen using the adapter, e.g. "home", and does not change the items.
     */
    public LiveTvHomeAdapter(Context context, List<Channel> list, String type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Channel item = list.get(position);
        holder.title.setText(item.getTvName());
        Glide.with(context).load(item.getThumbnailUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
