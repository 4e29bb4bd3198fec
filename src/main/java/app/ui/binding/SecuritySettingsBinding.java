/*
 * Binds a security settings screen whose root is a LinearLayout. The screen holds a
 * re-authentication time row with its value label, a switch setting view and an included toolbar.
 * bind looks up the four children in field order and wraps the toolbar in a ToolbarBinding. The
 * first child not found raises a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.settings.SnSwitchSettingView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SecuritySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row container; its value label is held separately in tvReauthByTimeSettingValue and looked
   * up from the root by its own id.
   */
  @NonNull
  public final FrameLayout flReauthByTime;

  @NonNull
  public final SnSwitchSettingView snSettingClearDataOnLogout;

  /**
   * A nested binding for the included toolbar; its views are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarSettingsSecurity;

  @NonNull
  public final TextView tvReauthByTimeSettingValue;

  private SecuritySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flReauthByTime, @NonNull SnSwitchSettingView snSettingClearDataOnLogout,
      @NonNull ToolbarBinding toolbarSettingsSecurity,
      @NonNull TextView tvReauthByTimeSettingValue) {
    this.rootView = rootView;
    this.flReauthByTime = flReauthByTime;
    this.snSettingClearDataOnLogout = snSettingClearDataOnLogout;
    this.toolbarSettingsSecurity = toolbarSettingsSecurity;
    this.tvReauthByTimeSettingValue = tvReauthByTimeSettingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecuritySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_reauth_by_time;
      FrameLayout flReauthByTime = ViewBindings.findChildViewById(rootView, id);
      if (flReauthByTime == null) {
        break missingId;
      }

      id = R.id.sn_setting_clear_data_on_logout;
      SnSwitchSettingView snSettingClearDataOnLogout = ViewBindings.findChildViewById(rootView, id);
      if (snSettingClearDataOnLogout == null) {
        break missingId;
      }

      id = R.id.toolbar_settings_security;
      View toolbarSettingsSecurity = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingsSecurity == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives an existing view. An
      // exception from it propagates out of this method unchanged.
      ToolbarBinding binding_toolbarSettingsSecurity = ToolbarBinding.bind(toolbarSettingsSecurity);

      id = R.id.tv_reauth_by_time_setting_value;
      TextView tvReauthByTimeSettingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReauthByTimeSettingValue == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a LinearLayout throws ClassCastException only
      // after every lookup has passed.
      return new SecuritySettingsBinding((LinearLayout) rootView, flReauthByTime,
          snSettingClearDataOnLogout, binding_toolbarSettingsSecurity, tvReauthByTimeSettingValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
