/*
 * Binds a FrameLayout whose single required child is a SnLabeledToggle, exposed as
 * toggleFieldPreferencesCustomOption, with the root available through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledToggle;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferencesCustomOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnLabeledToggle toggleFieldPreferencesCustomOption;

  private PreferencesCustomOptionBinding(@NonNull FrameLayout rootView,
      @NonNull SnLabeledToggle toggleFieldPreferencesCustomOption) {
    this.rootView = rootView;
    this.toggleFieldPreferencesCustomOption = toggleFieldPreferencesCustomOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is only one lookup, so any failure message names toggle_field_preferences_custom_option.
   * That includes a root that is not a ViewGroup, because the child search then finds nothing.
   */
  @NonNull
  public static PreferencesCustomOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.toggle_field_preferences_custom_option;
      SnLabeledToggle toggleFieldPreferencesCustomOption =
          ViewBindings.findChildViewById(rootView, id);
      if (toggleFieldPreferencesCustomOption == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookup, so a wrong root class with the toggle present
      // throws a ClassCastException instead.
      return new PreferencesCustomOptionBinding((FrameLayout) rootView,
          toggleFieldPreferencesCustomOption);
    }
    // Reached only by the break, with id still set to the toggle's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
