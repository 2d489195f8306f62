/*
 * Feeds a list of Key objects to a RecyclerView. Each key's KeyType value becomes its view type, a
 * KeyViewHolder.Factory turns that type into a holder, and the holder's bind() draws the key. For
 * enabled keys, a click on the item view passes the bound key to the OnKeyClickListener.
 * Key.KeyFactory is the default factory and can be swapped through setViewHolderFactory() before
 * holders are created.
 */
package ru.garralia.lib.pinauth.view.pinpad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.pinauth.view.pinpad.keys.Key;

public class KeyAdapter extends RecyclerView.Adapter {
    /**
     * Inflates the layout against the RecyclerView parent without attaching it, because
     * RecyclerView adds item views itself; subclasses fill itemView in bind().
     */
    public abstract static class KeyViewHolder<T extends Key> extends RecyclerView.ViewHolder {
        public KeyViewHolder(Context context, int layoutId, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        public abstract void bind(Context context, T key);

        public interface Factory {
            KeyViewHolder create(Context context, ViewGroup parent, int type);
        }
    }

    private final List<Key> keys;
    private final Context context;
    private OnKeyClickListener listener;
    private KeyViewHolder.Factory viewHolderFactory;

    public KeyAdapter(Context context, List<Key> keys) {
        // A null list becomes a new empty list; otherwise the caller's list is kept and later
        // edited in place by setKeys().
        this.keys = keys == null ? new ArrayList<Key>() : keys;
        this.context = context;
        setViewHolderFactory(new Key.KeyFactory());
    }

    public KeyViewHolder createHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.create(context, parent, viewType);
    }

    public void setKeys(List<Key> keys) {
        this.keys.clear();
        this.keys.addAll(keys);
        notifyDataSetChanged();
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setViewHolderFactory(KeyViewHolder.Factory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public void bindHolder(KeyViewHolder holder, final int position) {
        final Key key = keys.get(position);
        holder.bind(this.context, key);
        // Only enabled keys get a listener. The listener field is read at click time, so a
        // listener set after binding still receives clicks.
        if (key.isEnabled()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyClick(key);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The key's KeyType value is the view type, which KeyFactory maps back to a holder class
        // in onCreateViewHolder.
        return keys.get(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((KeyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnKeyClickListener {
        void onKeyClick(Key key);
    }
}
