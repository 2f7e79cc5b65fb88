/*
 * Binds the shipping-option warning card: a positive button, a logo image, and title and text
 * views inside a CardView root. inflate creates the card and calls bind, which resolves the four
 * children in order. bind throws, naming the first missing id, so a built instance has every field
 * set. The binding sets no text or listeners itself; callers fill in the title and text and handle
 * the button through the fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutShippingOptionWarningBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The binding attaches no click listener; callers attach one through this field.
   */
  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewText;

  @NonNull
  public final TextView textViewTitle;

  private LayoutShippingOptionWarningBinding(@NonNull CardView rootView,
      @NonNull Button buttonPositive, @NonNull ImageView imageViewLogo,
      @NonNull TextView textViewText, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonPositive = buttonPositive;
    this.imageViewLogo = imageViewLogo;
    this.textViewText = textViewText;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShippingOptionWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the card's layout_ attributes are not turned into layout params until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShippingOptionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the card and not the parent. When
    // attachToParent is true the card is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_shipping_option_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShippingOptionWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The button is checked first, so a layout missing both the button and the logo reports
      // button_positive.
      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_text;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a CardView and throws ClassCastException for any other type.
      return new LayoutShippingOptionWarningBinding((CardView) rootView, buttonPositive,
          imageViewLogo, textViewText, textViewTitle);
    }
    // Reached only through a break; it converts the failed id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
