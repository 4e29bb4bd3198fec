/*
 * Binds a FrameLayout-rooted layout holding one SnPlainTextButton, found under
 * sptb_send_feedback_delete_account.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.SnPlainTextButton;

public final class SendFeedbackDeleteAccountBinding implements ViewBinding {
  /**
   * Narrowed to FrameLayout so getRoot can return that type directly.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnPlainTextButton sptbSendFeedbackDeleteAccount;

  private SendFeedbackDeleteAccountBinding(@NonNull FrameLayout rootView,
      @NonNull SnPlainTextButton sptbSendFeedbackDeleteAccount) {
    this.rootView = rootView;
    this.sptbSendFeedbackDeleteAccount = sptbSendFeedbackDeleteAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a single lookup the labelled block has one exit: a null result leaves it, and the thrown
   * message names that one id. Otherwise the root is cast to FrameLayout, which throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static SendFeedbackDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sptb_send_feedback_delete_account;
      SnPlainTextButton sptbSendFeedbackDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (sptbSendFeedbackDeleteAccount == null) {
        break missingId;
      }

      return new SendFeedbackDeleteAccountBinding((FrameLayout) rootView,
          sptbSendFeedbackDeleteAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
