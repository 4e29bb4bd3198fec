/*
 * Binds the main settings screen, rooted at a LinearLayout, to four SnSettingHolderView rows, one
 * SnSwitchSettingView and a nested toolbar binding. bind walks the six IDs in a fixed order and
 * leaves the labeled block at the first absent view, so the error names only that one. The toolbar
 * include root is handed to ToolbarBinding.bind and its result is kept. Once all six are present,
 * the private constructor receives them together with the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.settings.SnSettingHolderView;
import com.meltadex.app.view.settings.SnSwitchSettingView;

import app.binding.settings.ToolbarBinding;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Four rows share the SnSettingHolderView type, so the compiler cannot tell if two of them are
   * wired to each other's IDs; the pairing of field and ID exists only in the lookups in bind.
   */
  @NonNull
  public final SnSettingHolderView documentImportSetting;

  @NonNull
  public final SnSettingHolderView languageSetting;

  @NonNull
  public final SnSettingHolderView securitySetting;

  @NonNull
  public final SnSettingHolderView signingSessionsSetting;

  @NonNull
  public final SnSwitchSettingView emailViaMeltadexSwitch;

  @NonNull
  public final ToolbarBinding toolbarSettings;

  private SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SnSettingHolderView documentImportSetting,
      @NonNull SnSettingHolderView languageSetting, @NonNull SnSettingHolderView securitySetting,
      @NonNull SnSettingHolderView signingSessionsSetting,
      @NonNull SnSwitchSettingView emailViaMeltadexSwitch,
      @NonNull ToolbarBinding toolbarSettings) {
    this.rootView = rootView;
    this.documentImportSetting = documentImportSetting;
    this.languageSetting = languageSetting;
    this.securitySetting = securitySetting;
    this.signingSessionsSetting = signingSessionsSetting;
    this.emailViaMeltadexSwitch = emailViaMeltadexSwitch;
    this.toolbarSettings = toolbarSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Example of the reporting order: if shv_language and toolbar_settings are both missing, bind
    // stops at shv_language and names only that one, never reaching the toolbar.
    int id;
    missingId: {
      id = R.id.shv_document_import;
      SnSettingHolderView documentImportSetting = ViewBindings.findChildViewById(rootView, id);
      if (documentImportSetting == null) {
        break missingId;
      }

      id = R.id.shv_language;
      SnSettingHolderView languageSetting = ViewBindings.findChildViewById(rootView, id);
      if (languageSetting == null) {
        break missingId;
      }

      id = R.id.shv_securiry;
      SnSettingHolderView securitySetting = ViewBindings.findChildViewById(rootView, id);
      if (securitySetting == null) {
        break missingId;
      }

      id = R.id.shv_signing_sessions;
      SnSettingHolderView signingSessionsSetting = ViewBindings.findChildViewById(rootView, id);
      if (signingSessionsSetting == null) {
        break missingId;
      }

      id = R.id.sn_setting_email_via_meltadex;
      SnSwitchSettingView emailViaMeltadexSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailViaMeltadexSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      View toolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettings == null) {
        break missingId;
      }
      // Reached only for a non-null toolbar view; an exception from ToolbarBinding.bind leaves
      // this method directly rather than through the missing-ID message.
      ToolbarBinding binding_toolbarSettings = ToolbarBinding.bind(toolbarSettings);

      return new SettingsBinding((LinearLayout) rootView, documentImportSetting, languageSetting,
          securitySetting, signingSessionsSetting, emailViaMeltadexSwitch, binding_toolbarSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
