/*
 * Holder for POLL quests: ButterKnife fills four text views in the constructor, and bind picks
 * which markers to show from the quest's status and points before setting the title.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.model.Status;
import ru.garralia.lib.model.quest.PollQuest;
import ru.garralia.lib.util2.ScoreMessages;

public class QuestPollViewHolder extends QuestAdapter.QuestViewHolder<PollQuest> {

    @BindView(LibResources.Ids.points)
    TextView points;

    @BindView(LibResources.Ids.pass)
    TextView pass;

    @BindView(LibResources.Ids.complete)
    TextView complete;

    @BindView(LibResources.Ids.title)
    TextView title;

    public QuestPollViewHolder(Context context, ViewGroup parent) {
        super(context, LibResources.LayoutRes.listitem_quest_poll, parent);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Context context, PollQuest quest) {
        // Both markers start hidden so a recycled holder shows neither unless the quest is ACTIVE.
        points.setVisibility(View.GONE);
        pass.setVisibility(View.GONE);
        if (quest.getStatus().equals(Status.ACTIVE)) {
            // For an active quest any nonzero points, negative included, show the points message;
            // zero shows pass instead.
            if (Math.abs(quest.getPoints()) > 0) {
                points.setText(ScoreMessages.getBallsMessage(context, quest.getPoints()));
                points.setVisibility(View.VISIBLE);
                pass.setVisibility(View.GONE);
            } else {
                points.setVisibility(View.GONE);
                pass.setVisibility(View.VISIBLE);
            }
        }
        // Independent of the branch above: only an INTERRUPTED quest shows complete.
        complete.setVisibility(quest.getStatus() == Status.INTERRUPTED ? View.VISIBLE : View.GONE);
        title.setText(quest.getTitle());
    }
}
