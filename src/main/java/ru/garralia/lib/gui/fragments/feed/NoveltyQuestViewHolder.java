/*
 * Holder for NOVELTY quests: ButterKnife fills the three text views once in the constructor, and
 * bind shows either a points message or the rate view, then sets the title.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.model.quest.NoveltyQuest;
import ru.garralia.lib.util2.ScoreMessages;

public class NoveltyQuestViewHolder extends QuestAdapter.QuestViewHolder<NoveltyQuest> {

    @BindView(LibResources.Ids.points)
    TextView points;

    @BindView(LibResources.Ids.rate)
    TextView rate;

    @BindView(LibResources.Ids.title)
    TextView title;

    public NoveltyQuestViewHolder(Context context, ViewGroup parent) {
        super(context, LibResources.LayoutRes.listitem_quest_novelty, parent);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Context context, NoveltyQuest quest) {
        // Any nonzero amount counts, negative too: -5 shows the points message and hides rate,
        // while 0 hides points and shows rate. Both branches set both views, since a recycled
        // holder may still show the other state.
        if (Math.abs(quest.getPoints()) > 0) {
            points.setVisibility(View.VISIBLE);
            points.setText(ScoreMessages.getBallsMessage(context, quest.getPoints()));
            rate.setVisibility(View.GONE);
        } else {
            points.setVisibility(View.GONE);
            rate.setVisibility(View.VISIBLE);
        }
        title.setText(quest.getTitle());
    }
}
