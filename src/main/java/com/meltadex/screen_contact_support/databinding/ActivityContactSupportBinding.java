package com.meltadex.screen_contact_support.databinding;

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
 * Binding for the contact support form: the category, the user's email, the message and the send
 * footer.
 */
public final class ActivityContactSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnActionFooter bottomBar;

  @NonNull
  public final TextView categoryField;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout messageLayout;

  private ActivityContactSupportBinding(@NonNull LinearLayout rootView,
      @NonNull SnActionFooter bottomBar, @NonNull TextView categoryField,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout messageLayout) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.categoryField = categoryField;
    this.emailLayout = emailLayout;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar;
      SnActionFooter bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.category_field;
      TextView categoryField = ViewBindings.findChildViewById(rootView, id);
      if (categoryField == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.message_layout;
      TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      return new ActivityContactSupportBinding((LinearLayout) rootView, bottomBar, categoryField,
          emailLayout, messageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
