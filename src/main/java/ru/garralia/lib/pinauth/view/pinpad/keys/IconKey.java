/*
 * Represents a key drawn as an image instead of text; its label is empty, and the drawable id
 * passed to the constructor is set on the icon view when bound.
 */
package ru.garralia.lib.pinauth.view.pinpad.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;

public class IconKey extends Key {
    private int iconRes;

    public IconKey(int code, int iconRes) {
        super(code, "", KeyType.ICON);
        this.iconRes = iconRes;
    }

    public static class IconViewHolder extends KeyAdapter.KeyViewHolder<IconKey> {
        public IconViewHolder(Context context, ViewGroup parent) {
            super(context, LibResources.LayoutRes.item_key_icon, parent);
        }

        @Override
        public void bind(Context context, IconKey key) {
            ImageView imageView = itemView.findViewById(LibResources.Ids.icon);
            imageView.setImageResource(key.iconRes);
            // Forwards taps on the icon to itemView, whose listener KeyAdapter sets for enabled
            // keys, so a tap on the image still reaches the OnKeyClickListener.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.callOnClick();
                }
            });
        }
    }
}
