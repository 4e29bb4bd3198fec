/*
 * Binds an import-settings screen rooted at a LinearLayout to one SnSwitchSettingView and a nested
 * toolbar binding. bind looks up the switch first, then the toolbar include root, which it passes
 * to ToolbarBinding.bind so that the stored field is that nested binding. A missing ID ends in a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.settings.SnSwitchSettingView;

import app.binding.settings.ToolbarBinding;

public final class ImportSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnSwitchSettingView photoColorSwitch;

  /**
   * Holds the result of ToolbarBinding.bind, not the include's root view; the raw toolbar View is
   * not kept anywhere in this class.
   */
  @NonNull
  public final ToolbarBinding toolbarSettingsImport;

  private ImportSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SnSwitchSettingView photoColorSwitch,
      @NonNull ToolbarBinding toolbarSettingsImport) {
    this.rootView = rootView;
    this.photoColorSwitch = photoColorSwitch;
    this.toolbarSettingsImport = toolbarSettingsImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the toolbar, so if both are missing the message names this switch's ID.
      id = R.id.sn_setting_black_and_white_or_colored_photo;
      SnSwitchSettingView photoColorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (photoColorSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar_settings_import;
      View toolbarSettingsImport = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingsImport == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarSettingsImport = ToolbarBinding.bind(toolbarSettingsImport);

      return new ImportSettingsBinding((LinearLayout) rootView, photoColorSwitch,
          binding_toolbarSettingsImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
