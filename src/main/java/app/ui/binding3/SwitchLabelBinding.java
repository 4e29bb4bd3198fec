package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.materialswitch.MaterialSwitch;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a FrameLayout root holding a switch and its text label.
 */
public final class SwitchLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSwitch toggle;

  @NonNull
  public final TextView label;

  private SwitchLabelBinding(@NonNull FrameLayout rootView, @NonNull MaterialSwitch toggle,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.toggle = toggle;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code SwitchLabelBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code SwitchLabelBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static SwitchLabelBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id keeps the value of the failed lookup; reassigning id after a lookup would
    // report the wrong view.
    missingId: {
      id = ViewIds.switchLabelToggle;
      MaterialSwitch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.switchLabelText;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; another type throws ClassCastException.
      return new SwitchLabelBinding((FrameLayout) rootView, toggle, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
