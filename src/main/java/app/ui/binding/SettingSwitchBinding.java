/*
 * Binds a setting row made of a switch and its description text. Unlike the other bindings here,
 * the root is kept as a plain View with no cast. bind looks up sw_setting_state, then
 * tv_setting_description, and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.meltadex.android.R;

public final class SettingSwitchBinding implements ViewBinding {

  /**
   * Typed as View, so getRoot offers no layout-specific methods; a caller that needs them must
   * cast it.
   */
  @NonNull private final View rootView;
  @NonNull public final MaterialSwitch settingSwitch;
  @NonNull public final TextView settingDescription;

  private SettingSwitchBinding(
      @NonNull View rootView,
      @NonNull MaterialSwitch swSettingState,
      @NonNull TextView tvSettingDescription) {
    this.rootView = rootView;
    this.settingSwitch = swSettingState;
    this.settingDescription = tvSettingDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSwitchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    missingId: {
      id = R.id.sw_setting_state;
      MaterialSwitch swSettingState = ViewBindings.findChildViewById(rootView, id);
      if (swSettingState == null) {
        break missingId;
      }

      id = R.id.tv_setting_description;
      TextView tvSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDescription == null) {
        break missingId;
      }

      // Both children are non-null here, and the root is passed in unchanged without a cast.
      return new SettingSwitchBinding(rootView, swSettingState, tvSettingDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
