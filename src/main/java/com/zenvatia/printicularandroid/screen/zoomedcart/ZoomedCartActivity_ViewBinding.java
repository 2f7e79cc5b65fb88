/*
 * Butter Knife binding for the zoomed cart screen: it finds the image list, toolbar, delete button
 * and counter text, and wires the delete button's clicks to the activity's onClickDeleteBtn. The
 * button view is also kept here so that unbind can remove its click listener along with nulling
 * the fields.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvatia.printicularandroid.R;

public class ZoomedCartActivity_ViewBinding implements Unbinder {
  private ZoomedCartActivity target;

  /**
   * Kept apart from target.mDelete so unbind can still reach the button after target is cleared.
   */
  private View mDeleteView;

  @UiThread
  public ZoomedCartActivity_ViewBinding(ZoomedCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomedCartActivity_ViewBinding(final ZoomedCartActivity target, View source) {
    this.target = target;

    target.mRvZoomedImages = Utils.findRequiredViewAsType(source, R.id.rv_cart_zoomed_image, "field 'mRvZoomedImages'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cart_toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // One lookup serves both the mDelete field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDelete' and method 'onClickDeleteBtn'");
    target.mDelete = Utils.castView(view, R.id.btn_delete, "field 'mDelete'", ImageButton.class);
    mDeleteView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap runs the delete
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDeleteBtn();
      }
    });
    target.mImageCounter = Utils.findRequiredViewAsType(source, R.id.tv_cart_zoomed_image_counter, "field 'mImageCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomedCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvZoomedImages = null;
    target.mToolbar = null;
    target.mDelete = null;
    target.mImageCounter = null;

    // The listener captures the activity, so removing it lets the button stop referencing the
    // activity after unbind.
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
  }
}
