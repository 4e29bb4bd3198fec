/*
 * Binds a LinearLayout root to six required children: a MaterialSwitch, a FrameLayout, a plain
 * View and three LinearLayouts. bind looks them up by id in the order the checks appear and stops
 * at the first one missing, throwing a NullPointerException whose message carries that id's
 * resource name. When all six are present it casts the root to LinearLayout and passes the views
 * positionally to the private constructor, so getRoot and the public fields stay fixed for the
 * binding's life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.meltadex.android.R;

public final class BiometricSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch biometricSwitch;

  @NonNull
  public final FrameLayout biometricContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  private BiometricSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch biometricSwitch, @NonNull FrameLayout biometricContainer,
      @NonNull View divider, @NonNull LinearLayout loginLayout, @NonNull LinearLayout emailLayout,
      @NonNull LinearLayout passwordLayout) {
    this.rootView = rootView;
    this.biometricSwitch = biometricSwitch;
    this.biometricContainer = biometricContainer;
    this.divider = divider;
    this.loginLayout = loginLayout;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.biometric_auth_switch;
      MaterialSwitch biometricSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biometricSwitch == null) {
        break missingId;
      }

      id = R.id.container_biometric;
      FrameLayout biometricContainer = ViewBindings.findChildViewById(rootView, id);
      if (biometricContainer == null) {
        break missingId;
      }

      id = R.id.divider_above_biometric;
      // The divider is kept as a plain View, so any view class with this id satisfies the lookup.
      // The typed lookups assign to their declared type, so a view of another class fails with
      // ClassCastException rather than returning null.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_biometric_login;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.ll_change_email;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.ll_change_password;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The three LinearLayout arguments share a type, so swapping loginLayout, emailLayout and
      // passwordLayout here would still compile while binding the wrong rows.
      return new BiometricSettingsBinding((LinearLayout) rootView, biometricSwitch,
          biometricContainer, divider, loginLayout, emailLayout, passwordLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
