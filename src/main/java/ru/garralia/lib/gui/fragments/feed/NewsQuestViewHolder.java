/*
 * Holder for NEWS quests that attaches a data binding to the already inflated item view once and
 * then hands each quest to it, letting the layout's expressions fill the views.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.binding.ListitemQuestNewsBinding;
import ru.garralia.lib.model.quest.NewQuest;

public class NewsQuestViewHolder extends QuestAdapter.QuestViewHolder<NewQuest> {

    ListitemQuestNewsBinding binding;

    public NewsQuestViewHolder(Context context, ViewGroup parent) {
        super(context, LibResources.LayoutRes.listitem_quest_news, parent);
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void bind(Context context, NewQuest quest) {
        binding.setQuest(quest);
    }
}
