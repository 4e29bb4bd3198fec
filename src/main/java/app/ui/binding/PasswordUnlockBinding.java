/*
 * Binds a password-unlock layout rooted at a ConstraintLayout to two buttons, a Material text
 * input, a TextInputLayout and two text views. bind looks up the six ids in field order and throws
 * a NullPointerException naming the first one missing. Only when all six are present does it cast
 * the root and call the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

public final class PasswordUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button resendPasswordButton;

  @NonNull
  public final Button unlockButton;

  @NonNull
  public final TextInputEditText passwordInput;

  /**
   * TextInputLayout is the Material wrapper that draws hint and error text; it is kept apart from
   * passwordInput so each can be reached directly.
   */
  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private PasswordUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button resendPasswordButton, @NonNull Button unlockButton,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.resendPasswordButton = resendPasswordButton;
    this.unlockButton = unlockButton;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if resend_password_button and unlock_button are present but password_input is
   * missing, the third check breaks out with id equal to R.id.password_input. The last three
   * lookups never run, and the message names password_input.
   */
  @NonNull
  public static PasswordUnlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resend_password_button;
      Button resendPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resendPasswordButton == null) {
        break missingId;
      }

      id = R.id.unlock_button;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new PasswordUnlockBinding((ConstraintLayout) rootView, resendPasswordButton, unlockButton,
          passwordInput, passwordLayout, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
