/*
 * Hosts a three-column grid of keys backed by a KeyAdapter. init() inflates the pad layout, builds
 * twelve keys and attaches the adapter. Digits 1 to 9 fill the first three rows; the last row
 * holds a text key with code -1, digit 0, and a delete icon key with code -2. Clicks reach the
 * listener given to setCallback(), and setKeys() replaces the whole set.
 */
package ru.garralia.lib.pinauth.view.pinpad;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.pinauth.view.pinpad.keys.DigitKey;
import ru.garralia.lib.pinauth.view.pinpad.keys.IconKey;
import ru.garralia.lib.pinauth.view.pinpad.keys.Key;
import ru.garralia.lib.pinauth.view.pinpad.keys.TextKey;

public class KeyboardView extends LinearLayout {
    private RecyclerView recyclerView;
    private KeyAdapter adapter;

    public KeyboardView(Context context) {
        super(context);
        // Skipped in the layout editor; there adapter stays null, so setCallback() and setKeys()
        // only work on a view built outside edit mode.
        if (!isInEditMode()) init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) init();
    }

    private void init() {
        removeAllViews();
        View view = View.inflate(getContext(), LibResources.LayoutRes.layout_pin_pad_view, null);
        recyclerView = view.findViewById(LibResources.Ids.recyclerView);
        // Three columns place the twelve keys in four rows, in the order they are added below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Differs from Key.Builder.defaultKeys() only in the bottom-left cell, which holds a
        // labelled text key instead of a disabled EmptyKey.
        List<Key> keys = new Key.Builder().reset()
                .add(new DigitKey(1))
                .add(new DigitKey(2))
                .add(new DigitKey(3))
                .add(new DigitKey(4))
                .add(new DigitKey(5))
                .add(new DigitKey(6))
                .add(new DigitKey(7))
                .add(new DigitKey(8))
                .add(new DigitKey(9))
                .add(new TextKey(-1, "Отмена"))
                .add(new DigitKey(0))
                .add(new IconKey(-2, LibResources.Drawables.ic_code_del))
                .build();

        adapter = new KeyAdapter(getContext(), keys);
        recyclerView.setAdapter(adapter);

        addView(view);
    }

    public void setCallback(KeyAdapter.OnKeyClickListener callback) {
        this.adapter.setOnKeyClickListener(callback);
    }

    /**
     * The adapter clears its current list, copies these keys into it and redraws the grid.
     */
    public void setKeys(List<Key> keys) {
        this.adapter.setKeys(keys);
    }
}
