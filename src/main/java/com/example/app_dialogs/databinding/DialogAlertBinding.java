package com.example.app_dialogs.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meltadex.views.SnActionFooter;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app_dialogs.R;

/**
 * Binds the views of the layout that its name spells, rooted in a LinearLayout.
 */
public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView msg;

  @NonNull
  public final SnActionFooter controls;

  @NonNull
  public final TextView btnNeutral;

  private DialogAlertBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView msg, @NonNull SnActionFooter controls, @NonNull TextView btnNeutral) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.msg = msg;
    this.controls = controls;
    this.btnNeutral = btnNeutral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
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

      return new DialogAlertBinding((LinearLayout) rootView, image, title, msg, controls, btnNeutral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
