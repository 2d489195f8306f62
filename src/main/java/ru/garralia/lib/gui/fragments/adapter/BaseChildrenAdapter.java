/*
 * Base RecyclerView adapter for a children list: it inflates listitem_children for every row and
 * reports itemCount, while subclasses fill the titles, birthdates and lockStates lists and bind
 * them to the holder views.
 */
package ru.garralia.lib.gui.fragments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.garralia.lib.LibResources;

public abstract class BaseChildrenAdapter extends RecyclerView.Adapter
{

    /**
     * getItemCount returns this value as it stands, not any list's size, so subclasses must update
     * it whenever they change the lists.
     */
    protected int itemCount;
    protected ArrayList<String> titles;
    protected ArrayList<String> birthdates;
    protected ArrayList<String> lockStates;
    
    /**
     * viewType is ignored; every row gets the same layout and holder.
     */
    public ViewHolder createChildViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(LibResources.LayoutRes.listitem_children, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createChildViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(LibResources.Ids.title_children)
        public TextView title;
        @BindView(LibResources.Ids.item_children_date)
        public TextView birthdate;
        @BindView(LibResources.Ids.locker)
       public ImageView locker;

        public ViewHolder(View view)
        {
            super(view);
            // Fills the three @BindView fields through the generated binding class, which throws
            // if a view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
