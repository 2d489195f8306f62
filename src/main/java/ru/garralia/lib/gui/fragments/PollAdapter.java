/*
 * Recycler adapter over paged Poll items. Each row gets a DefaultPollViewHolder filled from its
 * poll, and both the holder and a whole-row click report to the PollClickListener given at
 * construction.
 */
package ru.garralia.lib.gui.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.model.poll.DefaultPollViewHolder;
import ru.garralia.lib.model.poll.Poll;

public class PollAdapter extends PagedListComponent.PagedAdapter {

  private final PollClickListener clickListener;
  protected final Context context;

  public PollAdapter(Context context, PollClickListener clickListener) {
    this.context = context;
    this.clickListener = clickListener;
  }

  /**
   * Ignores type and always builds a DefaultPollViewHolder; a subclass can override this to vary
   * the holder by type.
   */
  public DefaultPollViewHolder createPollViewHolder(ViewGroup parent, int type) {
    return new DefaultPollViewHolder(context, parent);
  }

  public void bindPoll(DefaultPollViewHolder holder, final int position) {
    // getItem results are cast to Poll, so every item in the paged list must be a Poll.
    final Poll poll = (Poll) getItem(position);
    holder.fill(poll, clickListener);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickListener.onPollClick(poll);
      }
    });
  }

  /**
   * The view type is the poll status's getType value, so rows with different statuses are recycled
   * separately.
   */
  @Override
  public int getItemViewType(int position) {
    return ((Poll) getItem(position)).getStatus().getType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindPoll((DefaultPollViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return createPollViewHolder(parent, type);
  }

  public interface PollClickListener {
    void onPollClick(Poll poll);
  }
}
