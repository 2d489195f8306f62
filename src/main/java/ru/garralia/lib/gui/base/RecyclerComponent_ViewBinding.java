/*
 * View binder for RecyclerComponent that looks up the list, the empty container and its text and
 * image by id. The empty container uses the platform id android.R.id.empty; the others use library
 * ids. Each typed lookup fails if the view is missing or has another type. unbind nulls all four
 * fields and throws on a second call, because target is cleared on the first.
 */
package ru.garralia.lib.gui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class RecyclerComponent_ViewBinding implements Unbinder {
  private RecyclerComponent target;

  public RecyclerComponent_ViewBinding(RecyclerComponent target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, LibResources.LibIds.recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyText = Utils.findRequiredViewAsType(source, LibResources.LibIds.emptyText, "field 'emptyText'", TextView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, LibResources.LibIds.emptyImage, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecyclerComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyText = null;
    target.emptyImage = null;
  }
}
