/*
 * Looks up and assigns the three ViewHolder views on construction and clears them on unbind;
 * BaseChildrenAdapter.ViewHolder triggers it through ButterKnife.bind.
 */
package ru.garralia.lib.gui.fragments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class BaseChildrenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseChildrenAdapter.ViewHolder holder;

  public BaseChildrenAdapter$ViewHolder_ViewBinding(BaseChildrenAdapter.ViewHolder heavy, View source) {
    this.holder = heavy;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the list
    // item layout must contain all three views.
    heavy.title = Utils.findRequiredViewAsType(source, LibResources.Ids.title_children, "field 'title'", TextView.class);
    heavy.birthdate = Utils.findRequiredViewAsType(source, LibResources.Ids.item_children_date, "field 'birthdate'", TextView.class);
    heavy.locker = Utils.findRequiredViewAsType(source, LibResources.Ids.locker, "field 'locker'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseChildrenAdapter.ViewHolder heavy = holder;
    // Clearing holder first makes a second unbind call fail here instead of silently repeating.
    if (heavy == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    heavy.title = null;
    heavy.birthdate = null;
    heavy.locker = null;
  }
}
