package com.meltadex.app_clouds.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * Holds the views of the cloud search's empty result (cloud_nothing_found).
 */
public final class CloudNothingFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvNothingFound;

  private CloudNothingFoundBinding(@NonNull LinearLayout root, @NonNull TextView tvNothingFound) {
    this.root = root;
    this.tvNothingFound = tvNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CloudNothingFoundBinding bind(@NonNull View rootView) {
    int id = R.id.tv_nothing_found;
    TextView tvNothingFound = ViewBindings.findChildViewById(rootView, id);
    if (tvNothingFound == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CloudNothingFoundBinding((LinearLayout) rootView, tvNothingFound);
  }
}
