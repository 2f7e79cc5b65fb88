/*
 * Binds the SMS opt-in layout: a SwitchCompat and a TextView inside a FrameLayout root. inflate
 * creates the tree and calls bind, which finds both children in order and throws, naming the id,
 * if either is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutReceiveSmsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding attaches no listener and sets no state on this switch; callers do both through
   * this field.
   */
  @NonNull
  public final SwitchCompat switchReceiveSms;

  @NonNull
  public final TextView tvReceiveSms;

  private LayoutReceiveSmsBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat switchReceiveSms, @NonNull TextView tvReceiveSms) {
    this.rootView = rootView;
    this.switchReceiveSms = switchReceiveSms;
    this.tvReceiveSms = tvReceiveSms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiveSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiveSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the root for bind. When attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receive_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiveSmsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The switch is looked up first, so if both views are absent the error names
      // switch_receive_sms.
      id = R.id.switch_receive_sms;
      SwitchCompat switchReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (switchReceiveSms == null) {
        break missingId;
      }

      id = R.id.tv_receive_sms;
      TextView tvReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveSms == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and throws ClassCastException for any other type.
      return new LayoutReceiveSmsBinding((FrameLayout) rootView, switchReceiveSms, tvReceiveSms);
    }
    // Reached only through a break; it converts the failed id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
