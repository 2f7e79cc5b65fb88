/*
 * Butter Knife binding for the base store search screen: it finds the search EditText in the given
 * view and assigns it to the activity's field, and unbind clears that field. The store search
 * screen binding extends this class.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvatia.printicularandroid.R;

public class StoreSearchBaseActivity_ViewBinding implements Unbinder {
  private StoreSearchBaseActivity target;

  @UiThread
  public StoreSearchBaseActivity_ViewBinding(StoreSearchBaseActivity target) {
    // Lookups use the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreSearchBaseActivity_ViewBinding(StoreSearchBaseActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreSearchBaseActivity target = this.target;
    // Nulling target before clearing the field makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
  }
}
