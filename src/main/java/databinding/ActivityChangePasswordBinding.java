package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the views of its layout, looked up by id.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final Button submitButton;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout oldPasswordLayout, @NonNull TextInputLayout newPasswordLayout, @NonNull TextInputLayout confirmPasswordLayout, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.oldPasswordLayout = oldPasswordLayout;
    this.newPasswordLayout = newPasswordLayout;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.til_old_password;
      TextInputLayout oldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.btn_change_password_submit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((LinearLayout) rootView, oldPasswordLayout, newPasswordLayout, confirmPasswordLayout, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
