/*
 * Represents a number key whose code is the digit and whose label is that digit as text; its
 * holder shows the label in the item_key_digit view.
 */
package ru.garralia.lib.pinauth.view.pinpad.keys;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;

public class DigitKey extends Key {

    public DigitKey(int digit) {
        super(digit, String.valueOf(digit), KeyType.DIGIT);
    }

    public static class DigitViewHolder extends KeyAdapter.KeyViewHolder<DigitKey> {

        public DigitViewHolder(Context context, ViewGroup parent) {
            super(context, LibResources.LayoutRes.item_key_digit, parent);
        }

        @Override
        public void bind(Context context, DigitKey key) {
            // The cast requires the root of item_key_digit to be a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(key.getLabel());
        }
    }
}
