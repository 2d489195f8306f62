/*
 * Binds one Poll into a list row. The constructor inflates the poll item layout and has
 * ButterKnife fill the annotated fields. fill then sets the click action, a details line, the
 * icon, the points label, the interrupted mark and the title from the item's status and points.
 * The details text is chosen first, in order passed, old, then active with zero points. It stays
 * empty, which hides the view, when none of these apply.
 */
package ru.garralia.lib.model.poll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.PollAdapter;
import ru.garralia.lib.model.Status;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.StringUtils;

public class DefaultPollViewHolder extends RecyclerView.ViewHolder {

    /**
     * A single formatter is shared by all holders and used only from fill. It prints dates as
     * day.month.year.
     */
    protected static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    @BindView(R.id.pollContainer)
    protected View container;
    @BindView(R.id.tvCount)
    protected TextView count;
    @BindView(R.id.tvDetails)
    protected TextView details;
    @BindView(R.id.finishMarkTV)
    protected TextView finishMark;
    @BindView(R.id.imageIcon)
    protected ImageView imageIcon;
    @BindView(R.id.tvTitle)
    protected TextView title;

    protected Context context;

    public DefaultPollViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LibResources.LayoutRes.listitem_poll, parent, false));
        // The binding needs itemView, so it can only run after super has inflated the layout.
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void fill(final Poll item, final PollAdapter.PollClickListener callbacks) {
        // The listener is set again on every fill, so a recycled row reports the poll it shows
        // now.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onPollClick(item);
            }
        });
        String detailsText = "";
        if (item.getStatus().isPassed()) {
            // The cast relies on Poll.from having built a PassedPoll for PASSED status. The passed
            // date is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
            // expects.
            Date date = new Date(((PassedPoll) item).getPassedDate() * 1000);
            detailsText = context.getString(LibResources.LibStrings.passed_hint) + " " + SDF.format(date);
        } else if (item.getStatus().isOld()) {
            // The end date is also in seconds and is converted the same way.
            Date date = new Date(item.getEndDate() * 1000);
            detailsText = context.getString(LibResources.LibStrings.endid_hint) + " " + SDF.format(date);
        } else if (item.getStatus().isActive() && Math.abs(item.getPoints()) == 0) {
            detailsText = context.getString(LibResources.LibStrings.poll_quest_title);
        }
        // ACTIVE and INTERRUPTED share the question icon, PASSED gets the done icon, and any other
        // status gets the empty icon.
        imageIcon.setBackgroundResource(item.getStatus() == Status.ACTIVE || item.getStatus() == Status.INTERRUPTED
                ? LibResources.Drawables.ic_question
                : item.getStatus() == Status.PASSED
                ? LibResources.Drawables.ic_done
                : LibResources.Drawables.ic_empty);
        count.setText(ScoreMessages.getBallsMessage(context, item.getPoints()));
        // The count shows only for ACTIVE or PASSED polls with nonzero points. For example, ACTIVE
        // with 0 points hides it.
        count.setVisibility(item.getStatus() == Status.ACTIVE || item.getStatus() == Status.PASSED
                ? Math.abs(item.getPoints()) > 0 ? View.VISIBLE : View.GONE
                : View.GONE);
        details.setText(detailsText);
        details.setVisibility(StringUtils.isNullOrEmpty(detailsText) ? View.GONE : View.VISIBLE);
        // The finish mark shows only for INTERRUPTED polls.
        finishMark.setVisibility(item.getStatus() == Status.INTERRUPTED ? View.VISIBLE : View.GONE);
        title.setText(item.getTitle());
    }

}
