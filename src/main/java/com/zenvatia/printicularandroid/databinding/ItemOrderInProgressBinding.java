/*
 * Binds the item_order_in_progress layout, giving typed access to a reorder button, an order
 * image, four text views and an inner ConstraintLayout. inflate builds the item and passes the
 * root to bind, which looks up these seven children by id in a fixed order. The first id not found
 * ends the lookups and is reported by resource name in a NullPointerException. Otherwise every
 * field is filled, and the root, cast to ConstraintLayout, is what getRoot returns.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonReOrder;

  /**
   * Found by id through findViewById, which also checks the root itself, so this is the root only
   * if the root carries this id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutInProgressOrders;

  @NonNull
  public final ImageView imageViewOrderImage;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderStatus;

  @NonNull
  public final TextView textViewPrintCount;

  private ItemOrderInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonReOrder,
      @NonNull ConstraintLayout constraintLayoutInProgressOrders,
      @NonNull ImageView imageViewOrderImage, @NonNull TextView textViewOrderDate,
      @NonNull TextView textViewOrderNumber, @NonNull TextView textViewOrderStatus,
      @NonNull TextView textViewPrintCount) {
    this.rootView = rootView;
    this.buttonReOrder = buttonReOrder;
    this.constraintLayoutInProgressOrders = constraintLayoutInProgressOrders;
    this.imageViewOrderImage = imageViewOrderImage;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderStatus = textViewOrderStatus;
    this.textViewPrintCount = textViewPrintCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off gives the row layout params made for that parent while
    // leaving it unattached; the attach step below runs only when requested and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_order_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderInProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    // Example: if image_view_order_image is absent, the button and the inner layout are found, id
    // holds image_view_order_image when the break fires, and the four text views are never
    // searched.
    missingId: {
      id = R.id.button_re_order;
      Button buttonReOrder = rootView.findViewById(id);
      if (buttonReOrder == null) {
        break missingId;
      }

      id = R.id.constraint_layout_in_progress_orders;
      ConstraintLayout constraintLayoutInProgressOrders = rootView.findViewById(id);
      if (constraintLayoutInProgressOrders == null) {
        break missingId;
      }

      id = R.id.image_view_order_image;
      ImageView imageViewOrderImage = rootView.findViewById(id);
      if (imageViewOrderImage == null) {
        break missingId;
      }

      id = R.id.text_view_order_date;
      TextView textViewOrderDate = rootView.findViewById(id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      id = R.id.text_view_order_number;
      TextView textViewOrderNumber = rootView.findViewById(id);
      if (textViewOrderNumber == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = rootView.findViewById(id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      id = R.id.text_view_print_count;
      TextView textViewPrintCount = rootView.findViewById(id);
      if (textViewPrintCount == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so none of the seven children passed in is null.
      return new ItemOrderInProgressBinding((ConstraintLayout) rootView, buttonReOrder,
          constraintLayoutInProgressOrders, imageViewOrderImage, textViewOrderDate,
          textViewOrderNumber, textViewOrderStatus, textViewPrintCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
