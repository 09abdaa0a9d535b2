/*
 * Binds SaveExitDialog's ad holder field and its ok and no buttons from an inflated view, and
 * routes both buttons to the dialog's onClick through debouncing listeners. Each required lookup
 * throws if its id is missing from the view. unbind clears the field and both listeners and works
 * only once; a second call throws IllegalStateException.
 */
package com.ixtafen.colorfit;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ew.coloring.flowers.R;

public class SaveExitDialog_ViewBinding implements Unbinder {
  private SaveExitDialog target;

  private View noView;

  private View okView;

  public SaveExitDialog_ViewBinding(SaveExitDialog target, View source) {
    this.target = target;

    View view;
    target.adViewHolder = Utils.findRequiredViewAsType(source, R.id.ad_view_holder, "field 'adViewHolder'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaveExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so the check above rejects any later call.
    this.target = null;

    target.adViewHolder = null;

    okView.setOnClickListener(null);
    okView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
