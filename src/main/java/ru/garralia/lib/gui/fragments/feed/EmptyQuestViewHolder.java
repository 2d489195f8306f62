/*
 * Holder for the EMPTY quest type: it only inflates its fixed layout, and binding leaves the view
 * unchanged because there is no quest data to show.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.model.quest.EmptyQuest;

public class EmptyQuestViewHolder extends QuestAdapter.QuestViewHolder<EmptyQuest> {

    public EmptyQuestViewHolder(Context context, ViewGroup parent) {
        super(context, LibResources.LayoutRes.listitem_quest_empty, parent);
    }

    @Override
    public void bind(Context context, EmptyQuest quest) {
        /* do nothings! */
    }
}
