package com.meltadex.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;
import com.meltadex.app.view.SnPlainTextButton;

/**
 * View binding for item_feedback_send: the row with the button that sends the survey.
 */
public final class ItemFeedbackSendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnPlainTextButton deleteAccountButton;

  private ItemFeedbackSendBinding(@NonNull FrameLayout rootView,
      @NonNull SnPlainTextButton deleteAccountButton) {
    this.rootView = rootView;
    this.deleteAccountButton = deleteAccountButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackSendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sptb_delete_account;
      SnPlainTextButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      return new ItemFeedbackSendBinding((FrameLayout) rootView, deleteAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
