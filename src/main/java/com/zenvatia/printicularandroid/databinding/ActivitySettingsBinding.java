/*
 * Holds typed references to the views of the activity_settings layout: section titles, the three
 * SettingsItemView rows, the accounts list, the legal links, the version and company labels, the
 * scroll container, and the nested toolbar. inflate builds the layout and passes it to bind, which
 * looks up nineteen ids in order and throws on the first one that is absent. One field, clRoot, is
 * not looked up at all but is the root view itself, so the root must be a LinearLayout. A returned
 * instance therefore has every field non-null.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.AutohideTextView;
import com.zenvatia.printicularandroid.ui.SettingsItemView;

/**
 * Instances are built only by bind, after every required view has been found. The fields are
 * final, so they keep pointing at the same views for the binding's lifetime.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed by the cast in bind, so the layout's top element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The same object as rootView, but public and reached without getRoot. Changes made through
   * either reference affect the same view.
   */
  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final FrameLayout flPrivacy;

  @NonNull
  public final FrameLayout flTerms;

  @NonNull
  public final ImageView ivAppIcon;

  /**
   * Wraps the included toolbar, whose own bind has already checked that layout's required
   * children.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  /**
   * The list is only located here; the binding does not set an adapter or layout manager, so
   * screen code must do both.
   */
  @NonNull
  public final RecyclerView rvAccounts;

  @NonNull
  public final SettingsItemView siDeleteAccount;

  @NonNull
  public final SettingsItemView siDetails;

  @NonNull
  public final SettingsItemView siLocation;

  @NonNull
  public final NestedScrollView svSettings;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * The view under tv_company must be an AutohideTextView. A plain TextView there fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final AutohideTextView tvCompany;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDetailsTitle;

  @NonNull
  public final TextView tvLegalTitle;

  @NonNull
  public final TextView tvLinkedAccountsTitle;

  @NonNull
  public final TextView tvManageAccountTitle;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  /**
   * Takes views that bind has already checked. Being private, it cannot be reached with null or
   * unchecked arguments.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout clRoot,
      @NonNull FrameLayout flPrivacy, @NonNull FrameLayout flTerms, @NonNull ImageView ivAppIcon,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView rvAccounts,
      @NonNull SettingsItemView siDeleteAccount, @NonNull SettingsItemView siDetails,
      @NonNull SettingsItemView siLocation, @NonNull NestedScrollView svSettings,
      @NonNull TextView tvAppVersion, @NonNull AutohideTextView tvCompany,
      @NonNull TextView tvDeleteAccount, @NonNull TextView tvDetailsTitle,
      @NonNull TextView tvLegalTitle, @NonNull TextView tvLinkedAccountsTitle,
      @NonNull TextView tvManageAccountTitle, @NonNull TextView tvPrivacy,
      @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clRoot = clRoot;
    this.flPrivacy = flPrivacy;
    this.flTerms = flTerms;
    this.ivAppIcon = ivAppIcon;
    this.layoutToolbar = layoutToolbar;
    this.rvAccounts = rvAccounts;
    this.siDeleteAccount = siDeleteAccount;
    this.siDetails = siDetails;
    this.siLocation = siLocation;
    this.svSettings = svSettings;
    this.tvAppVersion = tvAppVersion;
    this.tvCompany = tvCompany;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvLegalTitle = tvLegalTitle;
    this.tvLinkedAccountsTitle = tvLinkedAccountsTitle;
    this.tvManageAccountTitle = tvManageAccountTitle;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
  }

  /**
   * Returns the root stored at construction, the same object held by clRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below. With attachToRoot false the inflater returns this
    // layout's root, and parent still provides the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then runs on the inflated tree, attached or not, and returns the finished binding.
    return bind(root);
  }

  /**
   * The order of checks decides which error is seen. A non-LinearLayout root fails after
   * appBarLayout is found but before any other id is checked.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block with id set to the failing lookup lets a single error path report
    // whichever view was missing.
    missingId: {
      id = R.id.appBarLayout;
      // Cast on assignment to the variable's type. A wrong view class under this id throws
      // ClassCastException instead of reaching the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root itself fills this slot, so there is no lookup and no null check. The cast runs
      // before the remaining lookups, so a root of another type fails with ClassCastException even
      // when later views are also missing.
      LinearLayout clRoot = (LinearLayout) rootView;

      id = R.id.fl_privacy;
      FrameLayout flPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (flPrivacy == null) {
        break missingId;
      }

      id = R.id.fl_terms;
      FrameLayout flTerms = ViewBindings.findChildViewById(rootView, id);
      if (flTerms == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // Fetched as a plain View; its typed children come from the nested bind on the next step.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Binding the toolbar here means its errors appear before rv_accounts and the later ids are
      // checked.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_accounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.si_delete_account;
      SettingsItemView siDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (siDeleteAccount == null) {
        break missingId;
      }

      id = R.id.si_details;
      SettingsItemView siDetails = ViewBindings.findChildViewById(rootView, id);
      if (siDetails == null) {
        break missingId;
      }

      id = R.id.si_location;
      SettingsItemView siLocation = ViewBindings.findChildViewById(rootView, id);
      if (siLocation == null) {
        break missingId;
      }

      id = R.id.sv_settings;
      NestedScrollView svSettings = ViewBindings.findChildViewById(rootView, id);
      if (svSettings == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_company;
      AutohideTextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_details_title;
      TextView tvDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_legal_title;
      TextView tvLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTitle == null) {
        break missingId;
      }

      id = R.id.tv_linked_accounts_title;
      TextView tvLinkedAccountsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedAccountsTitle == null) {
        break missingId;
      }

      id = R.id.tv_manage_account_title;
      TextView tvManageAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManageAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups and the toolbar bind succeed. The root is cast
      // again here; the earlier cast of the same object already passed, so this one cannot fail.
      return new ActivitySettingsBinding((LinearLayout) rootView, appBarLayout, clRoot,
          flPrivacy, flTerms, ivAppIcon, binding_layoutToolbar, rvAccounts, siDeleteAccount, siDetails,
          siLocation, svSettings, tvAppVersion, tvCompany, tvDeleteAccount, tvDetailsTitle,
          tvLegalTitle, tvLinkedAccountsTitle, tvManageAccountTitle, tvPrivacy, tvTerms);
    }
    // Resolves the numeric id left by the failing break into a readable resource name. For
    // example, a missing tv_terms gives a name ending in id/tv_terms.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller holds a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
