/*
 * Shows a paged list of quests of several kinds in a RecyclerView: getItemViewType turns each
 * quest's type into an integer code, onCreateViewHolder maps that code to the matching holder
 * subclass, and onBindViewHolder fills the holder and wires the row click to the listener. Item
 * storage comes from PagedAdapter; removeQuest deletes matching entries and reports each removal
 * by index.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garralia.lib.gui.base.PagedListComponent.PagedAdapter;
import ru.garralia.lib.model.quest.Quest;
import ru.garralia.lib.model.quest.Type;

public class QuestAdapter extends PagedAdapter<Quest, RecyclerView.ViewHolder> {

    protected final Context context;
    protected final OnQuestClickListener listener;

    public QuestAdapter(Context context, OnQuestClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Quest)getItem(position)).getType().getCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public QuestViewHolder createHolder(ViewGroup parent, int viewType) {
        QuestViewHolder holder;
        if (viewType == Type.POLL.getCode()) {
            holder = new QuestPollViewHolder(context, parent);
        }
        else if (viewType == Type.NEWS.getCode()) {
            holder = new NewsQuestViewHolder(context, parent);
        }
        else if (viewType == Type.NOVELTY.getCode()) {
            holder = new NoveltyQuestViewHolder(context, parent);
        }
        else if (viewType == Type.EMPTY.getCode()) {
            holder = new EmptyQuestViewHolder(context, parent);
        }
        else {
            // A code other than these four has no holder, so creation fails rather than returning
            // null.
            throw new IllegalStateException();
        }
        return holder;
    }

    public void bindHolder(QuestViewHolder holder, int position) {
        Quest quest = (Quest)getItem(position);
        // The raw holder accepts any Quest, but each subclass casts to its own quest class, so a
        // quest whose type code does not match its class fails here with ClassCastException.
        holder.bind(context, quest);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; clicks are then ignored.
                if (listener != null) {
                    listener.onClick2(quest);
                }
            }
        });
    }

    public void removeQuest(Type type, int questId) {
        for (int i=0; i<getItemCount(); i++) {
            Quest quest = (Quest)getItem(i);
            if (quest.getType().equals(type) && quest.getId() == questId) {
                remove(quest);
                notifyItemRemoved(i);
                // Stepping back re-checks index i, which now holds the item that followed the
                // removed one: with [A,B,C] and B removed at 1, C moves to 1 and is tested next
                // instead of skipped.
                i--;
            }
        }
    }

    public abstract static class QuestViewHolder<P extends Quest> extends RecyclerView.ViewHolder {

        public QuestViewHolder(Context context, int layout, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        public abstract void bind(Context context, P quest);
    }

    public interface OnQuestClickListener {
        void onClick2(Quest quest);
    }
}
