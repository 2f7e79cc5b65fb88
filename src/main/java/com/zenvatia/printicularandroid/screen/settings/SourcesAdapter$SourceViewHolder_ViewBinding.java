/*
 * Butter Knife binding for a settings row holder: the constructor looks up the name text, the
 * connection-state text and the clickable row layout in the inflated row and writes them into the
 * holder's fields, and unbind later nulls those fields. The binding keeps its own reference to the
 * holder so a second unbind can be detected.
 */
package com.zenvatia.printicularandroid.screen.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatia.printicularandroid.R;

public class SourcesAdapter$SourceViewHolder_ViewBinding implements Unbinder {
  private SourcesAdapter.SourceViewHolder target;

  @UiThread
  public SourcesAdapter$SourceViewHolder_ViewBinding(SourcesAdapter.SourceViewHolder target,
      View source) {
    this.target = target;

    // A missing view or one of the wrong type makes Butter Knife throw; the quoted text only names
    // the field in that error.
    target.mSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'mSourceName'", TextView.class);
    target.mConnected = Utils.findRequiredViewAsType(source, R.id.tv_source_connected, "field 'mConnected'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourcesAdapter.SourceViewHolder target = this.target;
    // Unbinding twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSourceName = null;
    target.mConnected = null;
    target.mLayout = null;
  }
}
