package com.meltadex.screen_subscription_plans.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.screen_subscription_plans.R;

/**
 * View binding in the shape of the generated ones: the views of view_text_switch_hint, bound on
 * its root.
 */
public final class ViewTextSwitchHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final TextView hintText;

  private ViewTextSwitchHintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hintLayout, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintLayout = hintLayout;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextSwitchHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout hintLayout = (LinearLayout) rootView;

      id = R.id.text_switch_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new ViewTextSwitchHintBinding((LinearLayout) rootView, hintLayout, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
