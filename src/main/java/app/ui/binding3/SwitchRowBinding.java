/*
 * Maps a FrameLayout holding a MaterialSwitch and its label TextView to typed fields. bind() finds
 * the switch and then the label, and throws a NullPointerException naming whichever is missing
 * first. SignFormBinding uses it for its type section.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.di3.ViewIds;
import com.google.android.material.materialswitch.MaterialSwitch;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSwitch switchView;

  @NonNull
  public final TextView labelText;

  private SwitchRowBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialSwitch switchView, @NonNull final TextView labelText) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.switchView;
      final MaterialSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = ViewIds.switchLabel;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException after both children
      // are found.
      return new SwitchRowBinding((FrameLayout) rootView, switchView, labelText);
    }
    // If both views are missing, only the switch id is named, because the search stops at the
    // first failure.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
