package com.meltadex.views.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.R;

/**
 * View binding in the shape of the generated ones: the views of view_chip_input_layout, bound on
 * the view it was inflated into.
 */
public final class ViewChipInputLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout chipGroup;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView helperTextView;

  private ViewChipInputLayoutBinding(@NonNull View rootView, @NonNull FlexboxLayout chipGroup,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView errorTextView,
      @NonNull TextView helperTextView) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.textInputLayout = textInputLayout;
    this.errorTextView = errorTextView;
    this.helperTextView = helperTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChipInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chip_input_chip_group;
      FlexboxLayout chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_input_text_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.chip_input_error_text;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.chip_input_helper_text;
      TextView helperTextView = ViewBindings.findChildViewById(rootView, id);
      if (helperTextView == null) {
        break missingId;
      }

      return new ViewChipInputLayoutBinding(rootView, chipGroup, textInputLayout, errorTextView,
          helperTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
