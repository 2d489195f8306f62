/*
 * Represents a key that shows a caller-supplied label with its own code; its holder sets the label
 * on the item_key_text view.
 */
package ru.garralia.lib.pinauth.view.pinpad.keys;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;

public class TextKey extends Key {

    public TextKey(int code, String label) {
        super(code, label, KeyType.TEXT);
    }

    public static class TextViewHolder extends KeyAdapter.KeyViewHolder<TextKey> {

        public TextViewHolder(Context context, ViewGroup parent) {
            super(context, LibResources.LayoutRes.item_key_text, parent);
        }

        @Override
        public void bind(Context context, TextKey key) {
            // The cast requires the root of item_key_text to be a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(key.getLabel());
        }
    }
}
