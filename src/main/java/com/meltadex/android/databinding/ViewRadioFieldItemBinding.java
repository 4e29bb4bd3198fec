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
 * Binds view_radio_field_item: a merge layout, so the root is the view it was inflated into.
 */
public final class ViewRadioFieldItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView radioCircle;

  @NonNull
  public final ImageView requiredBadge;

  private ViewRadioFieldItemBinding(@NonNull View rootView, @NonNull ImageView radioCircle,
      @NonNull ImageView requiredBadge) {
    this.rootView = rootView;
    this.radioCircle = radioCircle;
    this.requiredBadge = requiredBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadioFieldItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_radio_field_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRadioFieldItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_circle;
      ImageView radioCircle = ViewBindings.findChildViewById(rootView, id);
      if (radioCircle == null) {
        break missingId;
      }

      id = R.id.required_badge;
      ImageView requiredBadge = ViewBindings.findChildViewById(rootView, id);
      if (requiredBadge == null) {
        break missingId;
      }

      return new ViewRadioFieldItemBinding(rootView, radioCircle, requiredBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
