package com.meltadex.screen_subscription_plans.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.screen_subscription_plans.R;

/**
 * View binding in the shape of the generated ones: the views of view_feature_list, bound on the
 * view it was inflated into.
 */
public final class ViewFeatureListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final RecyclerView featuresList;

  @NonNull
  public final TextView footerText;

  private ViewFeatureListBinding(@NonNull View rootView, @NonNull LinearLayout header,
      @NonNull TextView subtitleText, @NonNull ImageView icon, @NonNull LinearLayout container,
      @NonNull TextView titleText, @NonNull RecyclerView plansList,
      @NonNull RecyclerView featuresList, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.header = header;
    this.subtitleText = subtitleText;
    this.icon = icon;
    this.container = container;
    this.titleText = titleText;
    this.plansList = plansList;
    this.featuresList = featuresList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeatureListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feature_list_header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.feature_list_toggle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.feature_list_arrow;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.feature_list_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.feature_list_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.feature_list_plans;
      RecyclerView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.feature_list_features;
      RecyclerView featuresList = ViewBindings.findChildViewById(rootView, id);
      if (featuresList == null) {
        break missingId;
      }

      id = R.id.feature_list_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ViewFeatureListBinding(rootView, header, subtitleText, icon, container,
          titleText, plansList, featuresList, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
