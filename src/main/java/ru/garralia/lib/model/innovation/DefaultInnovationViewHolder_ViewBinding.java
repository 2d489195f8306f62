/*
 * Attaches and detaches the view fields of a DefaultInnovationViewHolder. The constructor finds
 * each child in the given root view by id and assigns it straight into the holder's
 * package-visible fields. unbind then sets every one of those fields back to null. A binding can
 * be cleared only once; a second unbind throws.
 */
package ru.garralia.lib.model.innovation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class DefaultInnovationViewHolder_ViewBinding implements Unbinder {

    /**
     * Holds the holder being bound. It becomes null once unbind has run, and that is how a
     * repeated unbind is detected.
     */
    private DefaultInnovationViewHolder target;

    public DefaultInnovationViewHolder_ViewBinding(DefaultInnovationViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and the quoted field
        // name goes into the error message. The AsType calls below also check the view's class.
        target.container = Utils.findRequiredView(source, LibResources.Ids.innovationContainer, "field 'container'");
        target.imageView = Utils.findRequiredViewAsType(
                source, LibResources.Ids.image, "field 'imageView'", ImageView.class);
        target.points = Utils.findRequiredViewAsType(
                source, LibResources.Ids.points, "field 'points'", TextView.class);
        target.markTV = Utils.findRequiredViewAsType(
                source, LibResources.Ids.mark, "field 'markTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(
                source, LibResources.Ids.timeTV, "field 'timeTV'", TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(
                source, LibResources.Ids.titleTV, "field 'titleTV'", TextView.class);
        target.avgRatingTV = Utils.findRequiredViewAsType(
                source, LibResources.Ids.avgRatingTV, "field 'avgRatingTV'", TextView.class);
        target.avgRatingBar = Utils.findRequiredViewAsType(
                source, LibResources.Ids.avgRatingBar, "field 'avgRatingBar'", RatingBar.class);
    }

    @Override
    public void unbind() {
        // The holder is kept in a local so its fields can still be cleared after this.target has
        // been nulled.
        DefaultInnovationViewHolder target = this.target;
        // A repeated call fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.imageView = null;
        target.points = null;
        target.markTV = null;
        target.timeTV = null;
        target.titleTV = null;
        target.avgRatingTV = null;
        target.avgRatingBar = null;

    }

}
