/*
 * Binds a FrameLayout holding one SnLabeledText, exposed as tvFieldPreferencesValidator, with the
 * root returned by getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferencesValidatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnLabeledText tvFieldPreferencesValidator;

  private PreferencesValidatorBinding(@NonNull FrameLayout rootView,
      @NonNull SnLabeledText tvFieldPreferencesValidator) {
    this.rootView = rootView;
    this.tvFieldPreferencesValidator = tvFieldPreferencesValidator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The single lookup means every missing-view failure names tv_field_preferences_validator. The
   * child search runs beneath the root, so the root's own id is never matched.
   */
  @NonNull
  public static PreferencesValidatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_field_preferences_validator;
      SnLabeledText tvFieldPreferencesValidator = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldPreferencesValidator == null) {
        break missingId;
      }

      // The cast runs only after the label is found; a non-FrameLayout root then throws a
      // ClassCastException.
      return new PreferencesValidatorBinding((FrameLayout) rootView, tvFieldPreferencesValidator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
