/*
 * Feeds Innovation items to a RecyclerView through the paged adapter base. Each row is inflated
 * from the innovation item layout and wrapped in a DefaultInnovationViewHolder. Binding hands the
 * item at the position to the holder, together with the one callback that all rows share.
 */
package ru.garralia.lib.model.innovation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.http.rxapi.model.novelty.Innovation;

public class InnovationAdapter extends PagedListComponent.PagedAdapter<Innovation, DefaultInnovationViewHolder> {

    /**
     * One instance is shared by every row and is told which item's container was tapped.
     */
    private final Callback callback;

    public InnovationAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(DefaultInnovationViewHolder holder, int position) {
        holder.fill(getItem(position), callback);
    }

    @Override
    public DefaultInnovationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the parent supply layout params while RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LibResources.LayoutRes.innovation_item, parent, false);
        return new DefaultInnovationViewHolder(view, parent.getContext());
    }

    public interface Callback {

        /**
         * Receives the Innovation whose row was tapped.
         */
        void onSelected(Innovation innovation);

    }

}
