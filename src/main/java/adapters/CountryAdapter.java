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
import org.ralsazo.film.models.CommonModels;

/**
 * Row of countries, each a flag image over the country name. It keeps the list it is given, so
 * the caller changes that list in place and then calls notifyDataSetChanged.
 */
public class CountryAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<CommonModels> list;

    /**
     * The type names the screen using the adapter, e.g. "home", and does not change the items.
     */
    public CountryAdapter(Context context, List<CommonModels> list, String type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommonModels item = list.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(context).load(item.getImageUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
