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

/**
 * Binds the password unlock layout: title, description, the password input with its layout, and
 * two buttons.
 */
public final class PasswordUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResendPassword;

  @NonNull
  public final Button btnUnlock;

  /**
   * Both the input and its surrounding TextInputLayout are kept, since they are found under
   * separate ids.
   */
  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private PasswordUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnResendPassword, @NonNull Button btnUnlock,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputLayout inputLayoutPassword,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnResendPassword = btnResendPassword;
    this.btnUnlock = btnUnlock;
    this.edtPassword = edtPassword;
    this.inputLayoutPassword = inputLayoutPassword;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordUnlockBinding bind(@NonNull View rootView) {
    // Tracks the id currently looked up, so the error path can name it after the break.
    int id;
    missingId: {
      id = R.id.btn_resend_password;
      Button btnResendPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResendPassword == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.edt_password;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_password;
      TextInputLayout inputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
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

      return new PasswordUnlockBinding((ConstraintLayout) rootView, btnResendPassword, btnUnlock,
          edtPassword, inputLayoutPassword, tvDescription, tvTitle);
    }
    // Converts the missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
