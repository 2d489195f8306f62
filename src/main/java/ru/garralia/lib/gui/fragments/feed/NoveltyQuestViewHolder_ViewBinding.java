/*
 * Connects a NoveltyQuestViewHolder to its item views: the constructor looks up points, rate and
 * title by id in the source view and stores them in the holder, and unbind clears them again.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoveltyQuestViewHolder_ViewBinding implements Unbinder {
    private NoveltyQuestViewHolder holder;

    public NoveltyQuestViewHolder_ViewBinding(NoveltyQuestViewHolder holder, View source) {
        this.holder = holder;
        // Each lookup fails at once if the layout lacks the id, instead of leaving a null field
        // for bind to hit.
        holder.points = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.points, "field 'points'", TextView.class);
        holder.rate = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.rate, "field 'rate'", TextView.class);
        holder.title = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        NoveltyQuestViewHolder holder = this.holder;
        // A second unbind call throws, because the first one nulls the holder reference.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.points = null;
        holder.rate = null;
        holder.title = null;
    }
}
