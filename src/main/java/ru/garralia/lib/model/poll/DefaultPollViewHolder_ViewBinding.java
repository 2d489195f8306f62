/*
 * Attaches and detaches the view fields of a DefaultPollViewHolder. The constructor looks each
 * child up by id in the given root and writes it into the holder's protected fields, which this
 * class can reach because it is in the same package. unbind nulls every one of those fields. A
 * second unbind throws.
 */
package ru.garralia.lib.model.poll;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class DefaultPollViewHolder_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which marks the binding as already cleared.
     */
    private DefaultPollViewHolder target;

    public DefaultPollViewHolder_ViewBinding(DefaultPollViewHolder target, View source) {
        this.target = target;

        target.imageIcon = Utils.findRequiredViewAsType(
                source, LibResources.Ids.imageIcon, "field 'imageIcon'", ImageView.class);
        target.count = Utils.findRequiredViewAsType(
                source, LibResources.Ids.tvCount, "field 'count'", TextView.class);
        target.details = Utils.findRequiredViewAsType(
                source, LibResources.Ids.tvDetails, "field 'details'", TextView.class);
        target.finishMark = Utils.findRequiredViewAsType(
                source, LibResources.Ids.finishMarkTV, "field 'finishMark'", TextView.class);
        target.title = Utils.findRequiredViewAsType(
                source, LibResources.Ids.tvTitle, "field 'title'", TextView.class);
        // The container is a plain View, so it is looked up without a type check. A missing id
        // still throws.
        target.container = Utils.findRequiredView(source, LibResources.Ids.pollContainer, "field 'container'");
    }

    @Override
    public void unbind() {
        DefaultPollViewHolder target = this.target;
        // A repeated unbind fails instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIcon = null;
        target.count = null;
        target.details = null;
        target.finishMark = null;
        target.title = null;
        target.container = null;

    }

}
