/*
 * Binds a login form by finding a Button and a TextInputLayout under a LinearLayout root and
 * keeping them, with the root, in final fields. If either is absent, its resource name goes into a
 * NullPointerException. The button is checked first, so it is the one reported when both are
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputLayout inputLayout;

  private LoginFormBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The cast happens only after both lookups, so a wrong root type surfaces as
      // ClassCastException only when both children exist.
      return new LoginFormBinding((LinearLayout) rootView, loginButton, inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
