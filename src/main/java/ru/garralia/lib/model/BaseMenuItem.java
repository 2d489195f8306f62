/*
 * Menu entry made of an id, a title string resource, an icon drawable resource and an optional
 * right-arrow flag, shown in a RecyclerView through the nested Adapter. getAdapter builds that
 * adapter over an array of items, and each click hands the tapped item to the Callback.
 * getPositionById maps an id back to its array index.
 */
package ru.garralia.lib.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garralia.lib.LibResources;

public class BaseMenuItem {
    private int id;
    private int resIdTitle;
    private int resDrawableIcon;
    /**
     * When true, the adapter draws the library arrow drawable to the right of the title.
     */
    private boolean isRightArrowIndicatorAllow;

    public BaseMenuItem(int id, int resIdTitle, int resDrawableIcon) {
        this(id, resIdTitle, resDrawableIcon, false);
    }

    public BaseMenuItem(int id, int resIdTitle, int resDrawableIcon, boolean isRightArrowIndicatorAllow) {
        this.id = id;
        this.resIdTitle = resIdTitle;
        this.resDrawableIcon = resDrawableIcon;
        this.isRightArrowIndicatorAllow = isRightArrowIndicatorAllow;
    }

    public static RecyclerView.Adapter getAdapter(Context context, BaseMenuItem[] content, Adapter.Callback callback) {
        return new Adapter(context, content, callback);
    }

    public static int getPositionById(BaseMenuItem[] content, int id) {
        int resultId = 0;
        // Returns the first index whose id matches; with no match the result stays 0, the same as
        // a match at index 0.
        for (int index = 0; index < content.length; index++) {
            if (id == content[index].getId()) {
                resultId = index;
                break;
            }
        }

        return resultId;
    }

    public int getId() {
        return id;
    }

    public int getResDrawableIcon() {
        return resDrawableIcon;
    }

    public int getResIdTitle() {
        return resIdTitle;
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private Context context;
        private BaseMenuItem[] content;
        private Callback callback;

        public Adapter(Context context, BaseMenuItem[] content, Callback callback) {
            this.context = context;
            this.content = content;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return content == null ? 0 : content.length;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            final BaseMenuItem baseMenuItem = content[position];

            // The inflated row layout must contain views with the platform title and icon ids, or
            // these lookups return null.
            TextView tv0 = holder.itemView.findViewById(android.R.id.title);
            ImageView iv0 = holder.itemView.findViewById(android.R.id.icon);

            tv0.setText(baseMenuItem.getResIdTitle());
            // The icon is hidden first and shown again only for a real resource, where -1 means no
            // icon. Resetting it on every bind keeps a recycled row from showing the previous
            // item's icon.
            iv0.setVisibility(View.GONE);

            if (baseMenuItem.getResDrawableIcon() != -1) {
                iv0.setImageResource(baseMenuItem.getResDrawableIcon());
                iv0.setVisibility(View.VISIBLE);
            }

            // Both branches set the compound drawables, so a recycled row drops an arrow it showed
            // for another item.
            if (baseMenuItem.isRightArrowIndicatorAllow) {
                tv0.setCompoundDrawablesWithIntrinsicBounds(0, 0, LibResources.drawable.ic_arrow, 0);
            } else {
                tv0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // A new listener is set on each bind and captures this position's item. Clicks are
            // dropped when no callback was given.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelected(baseMenuItem);
                    }
                }
            });
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LibResources.layout.listitem_basemenuitem, parent, false);
            return new Holder(view);
        }

        public interface Callback {
            void onSelected(BaseMenuItem item);
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
