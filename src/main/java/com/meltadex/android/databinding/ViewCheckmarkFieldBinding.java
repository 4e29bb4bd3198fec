package com.meltadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * Binds view_checkmark_field: a merge layout, so the root is the view it was inflated into.
 */
public final class ViewCheckmarkFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView requiredBadge;

  private ViewCheckmarkFieldBinding(@NonNull View rootView, @NonNull ImageView check,
      @NonNull ImageView requiredBadge) {
    this.rootView = rootView;
    this.check = check;
    this.requiredBadge = requiredBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckmarkFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_checkmark_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckmarkFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.required_badge;
      ImageView requiredBadge = ViewBindings.findChildViewById(rootView, id);
      if (requiredBadge == null) {
        break missingId;
      }

      return new ViewCheckmarkFieldBinding(rootView, check, requiredBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
