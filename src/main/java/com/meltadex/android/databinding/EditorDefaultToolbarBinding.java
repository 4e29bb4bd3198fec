package com.meltadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/**
 * The editor's default toolbar (layout editor_default_toolbar): menu button, title, menu arrow,
 * more button and done button.
 */
public final class EditorDefaultToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView menuArrow;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView titleText;

  private EditorDefaultToolbarBinding(@NonNull LinearLayout rootView, @NonNull TextView doneButton,
      @NonNull ImageView menuArrow, @NonNull ImageView menuButton, @NonNull ImageView moreButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.menuArrow = menuArrow;
    this.menuButton = menuButton;
    this.moreButton = moreButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorDefaultToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.menu_arrow;
      ImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new EditorDefaultToolbarBinding((LinearLayout) rootView, doneButton, menuArrow,
          menuButton, moreButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
