package com.meltadex.screen_email_copy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.molecules.SnChipInputLayout;

/**
 * View binding in the shape of the generated ones: the views of its layout, looked up by id.
 */
public final class ActivityEmailCopyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnChipInputLayout recipientsInput;

  @NonNull
  public final TextInputLayout subjectInput;

  @NonNull
  public final TextInputLayout messageInput;

  @NonNull
  public final SnActionFooter buttonsBar;

  private ActivityEmailCopyBinding(@NonNull LinearLayout rootView, @NonNull SnChipInputLayout recipientsInput, @NonNull TextInputLayout subjectInput, @NonNull TextInputLayout messageInput, @NonNull SnActionFooter buttonsBar) {
    this.rootView = rootView;
    this.recipientsInput = recipientsInput;
    this.subjectInput = subjectInput;
    this.messageInput = messageInput;
    this.buttonsBar = buttonsBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailCopyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_copy_recipients;
      SnChipInputLayout recipientsInput = ViewBindings.findChildViewById(rootView, id);
      if (recipientsInput == null) {
        break missingId;
      }

      id = R.id.email_copy_subject;
      TextInputLayout subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = R.id.email_copy_message;
      TextInputLayout messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.email_copy_buttons;
      SnActionFooter buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }

      return new ActivityEmailCopyBinding((LinearLayout) rootView, recipientsInput, subjectInput, messageInput, buttonsBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
