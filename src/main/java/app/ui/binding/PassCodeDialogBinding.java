/*
 * Binds a LinearLayout dialog made of a button, an OtpView, an SnPermanentAlertView and two text
 * views, one for a title and one for a forgot-passcode link. Lookups run in that order: button,
 * OTP view, alert view, forgot-passcode text, then title. The first null result is reported by
 * resource name in a NullPointerException. Once built, the binding exposes each view as a public
 * final field for callers to wire up, and the root through getRoot().
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mukesh.OtpView;
import com.meltadex.android.R;
import com.meltadex.views.SnPermanentAlertView;

public final class PassCodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPassCodeDialog;

  @NonNull
  public final OtpView otpPassCodeDialog;

  @NonNull
  public final SnPermanentAlertView pavPassCodeDialog;

  @NonNull
  public final TextView tvPassCodeDialogForgotPasscode;

  @NonNull
  public final TextView tvPassCodeDialogTitle;

  /**
   * Private, so an instance can only come from bind, and it therefore always has all five
   * children.
   */
  private PassCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnPassCodeDialog,
      @NonNull OtpView otpPassCodeDialog, @NonNull SnPermanentAlertView pavPassCodeDialog,
      @NonNull TextView tvPassCodeDialogForgotPasscode, @NonNull TextView tvPassCodeDialogTitle) {
    this.rootView = rootView;
    this.btnPassCodeDialog = btnPassCodeDialog;
    this.otpPassCodeDialog = otpPassCodeDialog;
    this.pavPassCodeDialog = pavPassCodeDialog;
    this.tvPassCodeDialogForgotPasscode = tvPassCodeDialogForgotPasscode;
    this.tvPassCodeDialogTitle = tvPassCodeDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassCodeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pass_code_dialog;
      Button btnPassCodeDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnPassCodeDialog == null) {
        break missingId;
      }

      id = R.id.otp_pass_code_dialog;
      // OtpView is a third-party widget; the lookup only checks that a view with this id exists,
      // and the assignment casts it to that class.
      OtpView otpPassCodeDialog = ViewBindings.findChildViewById(rootView, id);
      if (otpPassCodeDialog == null) {
        break missingId;
      }

      id = R.id.pav_pass_code_dialog;
      SnPermanentAlertView pavPassCodeDialog = ViewBindings.findChildViewById(rootView, id);
      if (pavPassCodeDialog == null) {
        break missingId;
      }

      id = R.id.tv_pass_code_dialog_forgot_passcode;
      TextView tvPassCodeDialogForgotPasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvPassCodeDialogForgotPasscode == null) {
        break missingId;
      }

      // The title is searched last, so a dialog missing both its title and its button reports only
      // the button.
      id = R.id.tv_pass_code_dialog_title;
      TextView tvPassCodeDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPassCodeDialogTitle == null) {
        break missingId;
      }

      // The root is cast, not searched, and must be a LinearLayout or this throws
      // ClassCastException after all lookups succeed.
      return new PassCodeDialogBinding((LinearLayout) rootView, btnPassCodeDialog,
          otpPassCodeDialog, pavPassCodeDialog, tvPassCodeDialogForgotPasscode,
          tvPassCodeDialogTitle);
    }
    // Produces the full resource name of the failed id, such as the tv_pass_code_dialog_title
    // entry when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
