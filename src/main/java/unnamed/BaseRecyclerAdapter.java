package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: inflates getLayoutId for each row, binds the row's item with
 * onBindItem and reports clicks and long clicks on the row with the item.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List data;

    public BaseRecyclerAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId(int viewType);

    protected abstract RecyclerView.ViewHolder onCreateHolder(View view, int viewType);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, Object item, int position);

    protected abstract void onItemClick(RecyclerView.ViewHolder holder, View view, Object item, int position);

    protected void onItemLongClick(RecyclerView.ViewHolder holder, View view, Object item, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Object item = data.get(position);
        onBindItem(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(holder, view, item, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick(holder, view, item, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
