package com.meltadex.screen_subscription_plans.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.screen_subscription_plans.R;

/**
 * View binding in the shape of the generated ones: the views of view_text_switch, bound on the
 * view it was inflated into.
 */
public final class ViewTextSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewTextSwitchHintBinding header;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ViewTextSwitchBinding(@NonNull View rootView, @NonNull ViewTextSwitchHintBinding header,
      @NonNull LinearLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_switch_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewTextSwitchHintBinding binding_header = ViewTextSwitchHintBinding.bind(header);

      id = R.id.text_switch_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text_switch_state1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_switch_state2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ViewTextSwitchBinding(rootView, binding_header, container, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
