/*
 * Holds typed references to the views of the fragment_place_order_store layout: the root
 * container, three included sub-layouts each wrapped in its own binding, a MapView and six text
 * views. inflate creates the layout and passes the root to bind. bind casts the root, then finds
 * each child by id in a fixed order and binds the included ones as it goes. The first missing
 * child makes bind throw a NullPointerException naming its id, though a nested bind may throw
 * first for views missing inside an included layout.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zenvatia.printicularandroid.R;

public final class FragmentPlaceOrderStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView under a second name. bind fills it from the root cast, not from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutStore;

  /**
   * Nested bindings give access to the children of the three included layouts. Each is built from
   * the view found under its include id.
   */
  @NonNull
  public final LayoutStoreLoadingBinding includeFindingStore;

  @NonNull
  public final LayoutStoreUnavailableForReorderBinding includeNoOriginalStore;

  @NonNull
  public final LayoutNoStoreBinding includeNoStore;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCityStateNPost;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvPickupInfo;

  @NonNull
  public final TextView tvStoreName;

  private FragmentPlaceOrderStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutStore,
      @NonNull LayoutStoreLoadingBinding includeFindingStore,
      @NonNull LayoutStoreUnavailableForReorderBinding includeNoOriginalStore,
      @NonNull LayoutNoStoreBinding includeNoStore, @NonNull MapView mapView,
      @NonNull TextView tvAddress, @NonNull TextView tvCityStateNPost, @NonNull TextView tvEdit,
      @NonNull TextView tvFlag, @NonNull TextView tvPickupInfo, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.constraintLayoutStore = constraintLayoutStore;
    this.includeFindingStore = includeFindingStore;
    this.includeNoOriginalStore = includeNoOriginalStore;
    this.includeNoStore = includeNoStore;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvCityStateNPost = tvCityStateNPost;
    this.tvEdit = tvEdit;
    this.tvFlag = tvFlag;
    this.tvPickupInfo = tvPickupInfo;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only lends layout parameters. With attachToParent true,
    // addView attaches the root and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_place_order_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderStoreBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    missingId: {
      // Runs before any id is stored, so a root that is not a ConstraintLayout throws
      // ClassCastException here, outside the missing-view path. Every later break follows an id
      // assignment, which keeps id definitely assigned at the throw.
      ConstraintLayout constraintLayoutStore = (ConstraintLayout) rootView;

      id = R.id.include_finding_store;
      View includeFindingStore = ViewBindings.findChildViewById(rootView, id);
      if (includeFindingStore == null) {
        break missingId;
      }
      // Bound right after its null check, so a fault inside this included layout surfaces before
      // include_no_original_store is looked up.
      LayoutStoreLoadingBinding binding_includeFindingStore = LayoutStoreLoadingBinding.bind(includeFindingStore);

      id = R.id.include_no_original_store;
      View includeNoOriginalStore = ViewBindings.findChildViewById(rootView, id);
      if (includeNoOriginalStore == null) {
        break missingId;
      }
      LayoutStoreUnavailableForReorderBinding binding_includeNoOriginalStore = LayoutStoreUnavailableForReorderBinding.bind(includeNoOriginalStore);

      id = R.id.include_no_store;
      View includeNoStore = ViewBindings.findChildViewById(rootView, id);
      if (includeNoStore == null) {
        break missingId;
      }
      LayoutNoStoreBinding binding_includeNoStore = LayoutNoStoreBinding.bind(includeNoStore);

      // The variable fixes the type, so a view of another class under map_view throws
      // ClassCastException here.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city_state_n_post;
      TextView tvCityStateNPost = ViewBindings.findChildViewById(rootView, id);
      if (tvCityStateNPost == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_pickup_info;
      TextView tvPickupInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupInfo == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. rootView is passed twice, once as the root and
      // once as constraintLayoutStore.
      return new FragmentPlaceOrderStoreBinding((ConstraintLayout) rootView, constraintLayoutStore,
          binding_includeFindingStore, binding_includeNoOriginalStore, binding_includeNoStore,
          mapView, tvAddress, tvCityStateNPost, tvEdit, tvFlag, tvPickupInfo, tvStoreName);
    }
    // With include_no_store and tv_flag both missing, include_no_store is named because its check
    // comes first and its break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
