/*
 * Adapts a list of ListItem rows to a RecyclerView. Each item's layout id serves as its view type,
 * so rows of different layouts get separate view holders. Binding casts the inflated root view to
 * BindableView and passes it the item.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ListItems, each in a row inflated from its own layout, which is also its view type.
 */
public final class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<ListItem> items = new ArrayList<>();

    public final void setItems(List<ListItem> items) {
        // The caller's list is kept as given, not copied, and notifyDataSetChanged rebinds every
        // row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; viewType
        // here is a layout resource id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableView) holder.itemView).bindItem(items.get(position), holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
