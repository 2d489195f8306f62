/*
 * Connects a QuestPollViewHolder to its item views: the constructor finds points, complete, pass
 * and title by id in the source view and assigns them to the holder, and unbind sets them back to
 * null.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuestPollViewHolder_ViewBinding implements Unbinder {
    private QuestPollViewHolder holder;

    public QuestPollViewHolder_ViewBinding(QuestPollViewHolder holder, View source) {
        this.holder = holder;
        // A lookup fails at once if the layout lacks the id, instead of leaving a null field for
        // bind.
        holder.points = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.points, "field 'points'", TextView.class);
        holder.complete = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.complete, "field 'complete'", TextView.class);
        holder.pass = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.pass, "field 'pass'", TextView.class);
        holder.title = Utils.findRequiredViewAsType(source, ru.garralia.lib.LibResources.Ids.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        QuestPollViewHolder holder = this.holder;
        // Calling unbind twice throws, since the first call clears the holder reference.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.points = null;
        holder.complete = null;
        holder.pass = null;
        holder.title = null;
    }
}
