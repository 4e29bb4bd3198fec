package com.example.app_dialogs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.SnActionFooter;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app_dialogs.R;

/**
 * Binds the views of the layout that its name spells, rooted in a LinearLayout.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextInputLayout input;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final SnActionFooter controls;

  @NonNull
  public final TextView btnNeutral;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull TextView subTitle, @NonNull TextInputLayout input, @NonNull TextInputEditText inputEditText, @NonNull SnActionFooter controls, @NonNull TextView btnNeutral) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.subTitle = subTitle;
    this.input = input;
    this.inputEditText = inputEditText;
    this.controls = controls;
    this.btnNeutral = btnNeutral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.controls;
      SnActionFooter controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      TextView btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, title, message, subTitle, input, inputEditText, controls, btnNeutral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
