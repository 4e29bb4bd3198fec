/*
 * Binds a FrameLayout-rooted item to the SnLabeledToggle under
 * R.id.toggle_field_preferences_checked. bind fails with a NullPointerException naming that ID
 * when the toggle is absent, and with a ClassCastException at the return when the root is not a
 * FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledToggle;

public final class FieldPreferencesToggleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnLabeledToggle toggle;

  private FieldPreferencesToggleBinding(@NonNull FrameLayout rootView,
      @NonNull SnLabeledToggle toggle) {
    this.rootView = rootView;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldPreferencesToggleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toggle_field_preferences_checked;
      // findChildViewById is generic, so the result is assigned as SnLabeledToggle with no cast
      // written here; a view of another type under this ID would fail at this assignment with a
      // ClassCastException.
      SnLabeledToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new FieldPreferencesToggleBinding((FrameLayout) rootView, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
