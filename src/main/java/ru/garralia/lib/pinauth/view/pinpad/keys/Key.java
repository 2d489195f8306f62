/*
 * Defines the key model shared by the pin pad: a code, a label, a KeyType and an enabled flag that
 * subclasses may clear. KeyType values double as RecyclerView view types, and KeyFactory maps each
 * value back to the holder class of the matching subclass. Builder collects keys in grid order and
 * also offers a default layout whose bottom-left cell is blank.
 */
package ru.garralia.lib.pinauth.view.pinpad.keys;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.KeyAdapter;

public class Key {
    /**
     * Values must stay distinct because KeyFactory compares each view type against them in turn.
     */
    public enum KeyType {
        DIGIT(0),
        TEXT(-1),
        ICON(-2),
        EMPTY(-3);

        private int value;

        KeyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int code;
    private String label;
    private KeyType type;
    protected boolean enabled = true;

    public Key(int code, String label, KeyType type) {
        this.code = code;
        this.label = label;
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public KeyType getType() {
        return type;
    }

    public static class Builder {
        /**
         * build() returns this same list, not a copy, so calling reset() or add() afterwards
         * changes the list a caller already holds.
         */
        List<Key> keys = new ArrayList<>();

        public static List<Key> defaultKeys() {
            return new Key.Builder().reset()
                    .add(new DigitKey(1))
                    .add(new DigitKey(2))
                    .add(new DigitKey(3))
                    .add(new DigitKey(4))
                    .add(new DigitKey(5))
                    .add(new DigitKey(6))
                    .add(new DigitKey(7))
                    .add(new DigitKey(8))
                    .add(new DigitKey(9))
                    .add(new EmptyKey())
                    .add(new DigitKey(0))
                    .add(new IconKey(-2, LibResources.Drawables.ic_code_del))
                    .build();
        }

        public Builder reset() {
            keys.clear();
            return this;
        }

        public Builder add(Key key) {
            keys.add(key);
            return this;
        }

        public List<Key> build() {
            return keys;
        }
    }

    public static class KeyFactory implements KeyAdapter.KeyViewHolder.Factory {
        @Override
        public KeyAdapter.KeyViewHolder create(Context context, ViewGroup parent, int type) {
            KeyAdapter.KeyViewHolder result;
            // An unknown view type throws IllegalStateException, so each new KeyType needs its own
            // branch here.
            if (type == KeyType.DIGIT.getValue()) {
                result = new DigitKey.DigitViewHolder(context, parent);
            } else if (type == KeyType.ICON.getValue()) {
                result = new IconKey.IconViewHolder(context, parent);
            } else if (type == KeyType.TEXT.getValue()) {
                result = new TextKey.TextViewHolder(context, parent);
            } else if (type == KeyType.EMPTY.getValue()) {
                result = new EmptyKey.EmptyViewHolder(context, parent);
            } else throw new IllegalStateException();
            return result;
        }

    }
}
