package com.meltadex.app_clouds.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

/**
 * Holds the views of the cloud search screen (sn_cloud_search_activity); bind() finds all of them
 * or throws.
 */
public final class SnCloudSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextInputLayout etSearch;

  @NonNull
  public final CloudNothingFoundBinding vicNothingFound;

  @NonNull
  public final RecyclerView rv;

  private SnCloudSearchActivityBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar,
      @NonNull ImageView ivBack, @NonNull TextInputLayout etSearch,
      @NonNull CloudNothingFoundBinding vicNothingFound, @NonNull RecyclerView rv) {
    this.root = root;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.vicNothingFound = vicNothingFound;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SnCloudSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputLayout etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.vic_nothing_found;
      View vicNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (vicNothingFound == null) {
        break missingId;
      }
      CloudNothingFoundBinding binding_vicNothingFound = CloudNothingFoundBinding.bind(vicNothingFound);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new SnCloudSearchActivityBinding((LinearLayout) rootView, toolbar, ivBack, etSearch,
          binding_vicNothingFound, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
