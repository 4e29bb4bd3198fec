/*
 * Binds the signing-settings screen: a NestedScrollView, five SnSwitchSettingView rows and an
 * included toolbar wrapped as a ToolbarBinding, all under a LinearLayout root. bind checks them in
 * field order and throws a NullPointerException naming the first absent id. Otherwise it casts the
 * root and builds the binding through the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import com.meltadex.app.view.settings.SnSwitchSettingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SigningSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child is searched for beneath the root rather than inside this scroll view. Whether the
   * switch rows sit inside it makes no difference to bind.
   */
  @NonNull
  public final NestedScrollView nsvSettings;

  /**
   * All five switches share one class, so each field is tied to its row only by its R.id constant;
   * the types cannot catch a mix-up.
   */
  @NonNull
  public final SnSwitchSettingView snSettingAutoFillFields;

  @NonNull
  public final SnSwitchSettingView snSettingFillOnlyRequiredFields;

  @NonNull
  public final SnSwitchSettingView snSettingFocusNextField;

  @NonNull
  public final SnSwitchSettingView snSettingLongFormData;

  @NonNull
  public final SnSwitchSettingView snSettingUseSavedSignature;

  @NonNull
  public final ToolbarBinding toolbarSettingsSigningSession;

  private SigningSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView nsvSettings,
      @NonNull SnSwitchSettingView snSettingAutoFillFields,
      @NonNull SnSwitchSettingView snSettingFillOnlyRequiredFields,
      @NonNull SnSwitchSettingView snSettingFocusNextField,
      @NonNull SnSwitchSettingView snSettingLongFormData,
      @NonNull SnSwitchSettingView snSettingUseSavedSignature,
      @NonNull ToolbarBinding toolbarSettingsSigningSession) {
    this.rootView = rootView;
    this.nsvSettings = nsvSettings;
    this.snSettingAutoFillFields = snSettingAutoFillFields;
    this.snSettingFillOnlyRequiredFields = snSettingFillOnlyRequiredFields;
    this.snSettingFocusNextField = snSettingFocusNextField;
    this.snSettingLongFormData = snSettingLongFormData;
    this.snSettingUseSavedSignature = snSettingUseSavedSignature;
    this.toolbarSettingsSigningSession = toolbarSettingsSigningSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Order is nsv_settings, then the five switches from auto_fill_fields to use_saved_signature,
   * then the toolbar. For example, with focus_next_field and the toolbar both absent, the message
   * names sn_setting_focus_next_field.
   */
  @NonNull
  public static SigningSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nsv_settings;
      NestedScrollView nsvSettings = ViewBindings.findChildViewById(rootView, id);
      if (nsvSettings == null) {
        break missingId;
      }

      id = R.id.sn_setting_auto_fill_fields;
      SnSwitchSettingView snSettingAutoFillFields = ViewBindings.findChildViewById(rootView, id);
      if (snSettingAutoFillFields == null) {
        break missingId;
      }

      id = R.id.sn_setting_fill_only_required_fields;
      SnSwitchSettingView snSettingFillOnlyRequiredFields =
          ViewBindings.findChildViewById(rootView, id);
      if (snSettingFillOnlyRequiredFields == null) {
        break missingId;
      }

      id = R.id.sn_setting_focus_next_field;
      SnSwitchSettingView snSettingFocusNextField = ViewBindings.findChildViewById(rootView, id);
      if (snSettingFocusNextField == null) {
        break missingId;
      }

      id = R.id.sn_setting_long_form_data;
      SnSwitchSettingView snSettingLongFormData = ViewBindings.findChildViewById(rootView, id);
      if (snSettingLongFormData == null) {
        break missingId;
      }

      id = R.id.sn_setting_use_saved_signature;
      SnSwitchSettingView snSettingUseSavedSignature =
          ViewBindings.findChildViewById(rootView, id);
      if (snSettingUseSavedSignature == null) {
        break missingId;
      }

      // The toolbar is checked last, so ToolbarBinding.bind runs only after every switch row has
      // been found.
      id = R.id.toolbar_settings_signing_session;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the null check, so a missing include is reported as
      // toolbar_settings_signing_session.
      ToolbarBinding toolbarSettingsSigningSession = ToolbarBinding.bind(toolbar);

      // Arguments follow the constructor's parameter order. Because the five switches share a
      // type, reordering them here would compile but attach rows to the wrong fields.
      return new SigningSettingsBinding((LinearLayout) rootView, nsvSettings,
          snSettingAutoFillFields, snSettingFillOnlyRequiredFields, snSettingFocusNextField,
          snSettingLongFormData, snSettingUseSavedSignature, toolbarSettingsSigningSession);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
