/*
 * Binds one Innovation into a list row. The constructor has ButterKnife look up the annotated
 * child views once, and fill is called on every bind to set the click action, icon, points, status
 * text, title and rating from the item. Most visibility choices depend on the item's status and on
 * whether its points are zero. Every bound view is rewritten on each fill, so a recycled row never
 * keeps state from the item it showed before.
 */
package ru.garralia.lib.model.innovation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.http.rxapi.model.novelty.Innovation;
import ru.garralia.lib.http.rxapi.model.novelty.Status;

public class DefaultInnovationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avgRatingBar)
    RatingBar avgRatingBar;
    @BindView(R.id.avgRatingTV)
    TextView avgRatingTV;
    @BindView(R.id.innovationContainer)
    View container;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.mark)
    TextView markTV;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.titleTV)
    TextView titleTV;
    /**
     * Used to build the localized points and status texts through ScoreMessages.
     */
    protected Context context;

    public DefaultInnovationViewHolder(View parent, Context context) {
        super(parent);
        // The view fields stay null until this binding runs, so fill must only be called after
        // construction has finished.
        ButterKnife.bind(this, parent);
        this.context = context;
    }

    public void fill(final Innovation innovation, final InnovationAdapter.Callback callback) {
        // The listener is replaced on every fill, so a recycled row reports the item it shows now
        // and not an earlier one.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelected(innovation);
            }
        });
        // ACTIVE gives the novelties icon and PASSED gives the done icon. Any other status, null
        // included, falls through to the empty icon.
        imageView.setImageResource(innovation
                .getStatus() == Status.ACTIVE
                ? LibResources.Drawables.ic_novelties
                : innovation.getStatus() == Status.PASSED
                ? LibResources.Drawables.ic_done : LibResources.Drawables.ic_empty);
        points.setText(ScoreMessages.getBallsMessage(context, innovation.getPoints()));
        // The points label shows only for ACTIVE or PASSED items with nonzero points. For example,
        // a PASSED item with -5 points has an absolute value of 5, which is above 0, so the label
        // is visible.
        points.setVisibility(innovation.getStatus() == Status.ACTIVE
                || innovation.getStatus() == Status.PASSED
                ? Math.abs(innovation.getPoints()) > 0 ? View.VISIBLE : View.GONE
                : View.GONE);
        // This is the complement of the points label for active items: it shows only when the
        // status is ACTIVE and the points are exactly 0.
        markTV.setVisibility(innovation.getStatus() == Status.ACTIVE
                ? Math.abs(innovation.getPoints()) == 0
                ? View.VISIBLE : View.GONE : View.GONE);
        timeTV.setText(ScoreMessages.getInnovationStatusMessage(context, innovation));
        // The text just set is read back, so an empty status message hides the view instead of
        // leaving a blank line.
        if (StringUtils.isNullOrEmpty(timeTV.getText().toString()))
            timeTV.setVisibility(View.GONE);
        else
            timeTV.setVisibility(View.VISIBLE);
        titleTV.setText(innovation.getTitle());
        avgRatingTV.setVisibility(innovation.getStatus() != Status.ACTIVE ? View.VISIBLE : View.GONE);
        // The rating bar is filled for every status, even when the average rating label above is
        // hidden for active items.
        avgRatingBar.setRating((float) innovation.getFullRating());
    }

}
