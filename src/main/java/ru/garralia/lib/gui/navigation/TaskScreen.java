/*
 * Defines the screen for one Task, wrapped in TaskParams. The class extends a_2 without a type
 * argument, so the overrides receive the base e_2.a_2 type. Each one casts that value to
 * TaskParams and hands it to getIcon, createFragment or createParentScreen. These typed methods
 * are the points a subclass can override, and by default they return the arrow drawable, a
 * TaskFragment and a ShadowFragment.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.TaskFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.model.task.Task;

public class TaskScreen extends me.ilich.juggler.c.a_2 {

    public TaskScreen(Task task) {
        super(new TaskParams(task));
    }

    public Drawable getIcon(Context context, TaskParams params) {
        return context.getResources().getDrawable(LibResources.Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.e_2.a_2 screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        // The cast succeeds for params created by this class's constructor. Params of any other
        // e_2.a_2 subtype would throw ClassCastException here.
        return createFragment((TaskParams) screenScope, parentFragment);
    }

    /**
     * Reads the task from the params and passes it unchanged to TaskFragment.newInstance, so a
     * null task is not checked at this point.
     */
    protected me.ilich.juggler.gui.a_2 createFragment(TaskParams screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return TaskFragment.newInstance(screenScope.task);
    }

    @Override
    public Drawable b(Context context, me.ilich.juggler.c.e_2.a_2 params) {
        return getIcon(context, (TaskParams) params);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(me.ilich.juggler.c.e_2.a_2 screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return createParentScreen((TaskParams) screenScope, parentFragment);
    }

    protected me.ilich.juggler.gui.a_2 createParentScreen(TaskParams screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return ShadowFragment.createShadowFragment();
    }

    public static class TaskParams extends me.ilich.juggler.c.e_2.a_2 {

        /**
         * The field is not final, so the task can be replaced after the screen is built. The
         * fragment sees whatever the field holds when createFragment runs.
         */
        public Task task;

        public TaskParams(Task task) {
            super();
            this.task = task;
        }
    }
}
