/*
 * Wraps a RecyclerView in a vertical linear layout together with an empty placeholder made of text
 * and an image. bindViews installs the layout manager and the adapter given to the constructor.
 * updateEmptyState then shows either the list or the placeholder, depending on the adapter's item
 * count. The placeholder setters need the views bound first.
 */
package ru.garralia.lib.gui.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.R2;

public class RecyclerComponent<Adapter extends RecyclerView.Adapter> extends BaseComponent {

    @BindView(R2.id.recycler)
    protected RecyclerView recyclerView;

    @BindView(android.R.id.empty)
    protected View emptyView;

    @BindView(R2.id.emptyText)
    protected TextView emptyText;

    @BindView(R2.id.emptyImage)
    protected ImageView emptyImage;

    private Adapter adapter;

    public RecyclerComponent(Adapter adapter) {
        this.adapter = adapter;
    }

    public void refresh() {
        updateEmptyState(false);
    }

    public void setEmptyTextRes(int res) {
        setEmptyText(getContext().getString(res));
    }

    /**
     * A null image sets the image view to GONE, so it takes no space in the placeholder.
     */
    public void setEmptyImage(Drawable image) {
        if (image != null) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageDrawable(image);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        ButterKnife.bind(this, root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyText(String string) {
        this.emptyText.setText(string);
    }

    /**
     * With isSilent true the adapter is not notified and only visibility is updated, so a caller
     * that changed the data must notify the adapter itself. Zero items hides the list and shows
     * the empty view; any other count does the opposite.
     */
    public void updateEmptyState(boolean isSilent) {
        if (!isSilent) {
            adapter.notifyDataSetChanged();
        }
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyImageRes(int res) {
        setEmptyImage(getContext().getResources().getDrawable(res));
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
