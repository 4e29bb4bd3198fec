package com.meltadex.email_change.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

/**
 * View binding in the shape of the generated ones: the views of the email change form, looked up
 * by id.
 */
public final class EmailChangeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final TextView linkView;

  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final TextView titleView;

  private EmailChangeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout emailInput, @NonNull SnActionFooter footer,
      @NonNull TextView linkView, @NonNull TextInputLayout passwordInput,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.footer = footer;
    this.linkView = linkView;
    this.passwordInput = passwordInput;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailChangeActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_input;
      TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.footer;
      SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.link_view;
      TextView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new EmailChangeActivityBinding((LinearLayout) rootView, emailInput, footer, linkView,
          passwordInput, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
