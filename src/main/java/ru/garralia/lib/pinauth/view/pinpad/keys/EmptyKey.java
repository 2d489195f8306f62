/*
 * Fills a grid cell with a blank key: its code is the EMPTY type value -3, its label is null, and
 * it cannot be clicked.
 */
package ru.garralia.lib.pinauth.view.pinpad.keys;

import android.content.Context;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;

public class EmptyKey extends Key {
    public EmptyKey() {
        super(KeyType.EMPTY.getValue(), null, KeyType.EMPTY);
        // Disabled so that KeyAdapter attaches no click listener to its cell.
        this.enabled = false;
    }

    public static class EmptyViewHolder extends KeyAdapter.KeyViewHolder<EmptyKey> {
        public EmptyViewHolder(Context context, ViewGroup parent) {
            super(context, LibResources.LayoutRes.item_key_empty, parent);
        }

        @Override
        public void bind(Context context, EmptyKey key) {
            // do nothing
        }
    }
}
