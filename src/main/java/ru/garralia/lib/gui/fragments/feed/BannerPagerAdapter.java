/*
 * Feeds a ViewPager with one banner card per task: instantiateItem inflates and data-binds a card
 * for the task at a position, adds its root view to the container and returns that view as the
 * page key, which isViewFromObject matches by identity and destroyItem removes. The task list is
 * given with setTasks and edited in place by the remove methods. None of these methods notifies
 * the pager, so the caller has to call notifyDataSetChanged afterwards, and getItemPosition then
 * makes every page be rebuilt.
 */
package ru.garralia.lib.gui.fragments.feed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.binding.BannerTaskBinding;
import ru.garralia.lib.model.task.Id;
import ru.garralia.lib.model.task.Task;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, and null until setTasks is called; getCount reports 0 while
     * it is null.
     */
    protected List<Task> tasks;

    protected final Context context;
    protected final OnTaskClickListener listener;

    public BannerPagerAdapter(Context context, OnTaskClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final Task task = tasks.get(position);

        // Inflated with no parent so the view is not attached yet; it is added to the container
        // explicitly below.
        BannerTaskBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                LibResources.LayoutRes.layout_banner_task,
                null,
                false);

        binding.setTask(task);
        binding.icon.setImageResource(task.getId().getIcon());
        binding.cardView.setCardBackgroundColor(context.getResources().getColor(task.getId().getColor()));
        // Reports the task captured when this page was built.
        binding.bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskClick(task);
            }
        });

        View view = binding.getRoot();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    // pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    /**
     * Edits the shared list in place, so the pager sees the change only after a notify.
     */
    public void removeTask(Task task) {
        if (tasks != null) {
            tasks.remove(task);
        }
    }

    public void removeTasksById(Id id) {
        // The iterator's own remove is used so that every task whose id equals the argument can be
        // dropped during the walk.
        for (Iterator<Task> iter = tasks.iterator(); iter.hasNext();) {
            Task task = iter.next();
            if (id.equals(task.getId()))
                iter.remove();
        }
    }

    public int indexOf(Task task) {
        return tasks == null ? -1 : tasks.indexOf(task);
    }

    public int indexOfId(Id id) {
        if (tasks != null) {
            for (Task task : tasks) {
                if (id.equals(task.getId())) {
                    return indexOf(task);
                }
            }
        }
        return -1;
    }

    public interface OnTaskClickListener {
        void onTaskClick(Task task);
    }
}
