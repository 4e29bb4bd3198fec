/*
 * Binds a layout whose root is a MaterialSwitch, with the same object exposed as root and
 * switchView.
 */
package app.binding.settings;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBinding;

// Generated code. Avoid editing.
public final class SwitchBinding implements ViewBinding {
  @NonNull
  private final MaterialSwitch root;

  @NonNull
  public final MaterialSwitch switchView;

  private SwitchBinding(@NonNull MaterialSwitch root, @NonNull MaterialSwitch switchView) {
    this.root = root;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public MaterialSwitch getRoot() {
    return root;
  }

  @NonNull
  public static SwitchBinding bind(@NonNull View rootView) {
    // Null is rejected before the cast, because casting null would succeed and produce a binding
    // holding nulls. A non-null root that is not a MaterialSwitch fails with ClassCastException at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    MaterialSwitch switchView = (MaterialSwitch) rootView;
    return new SwitchBinding((MaterialSwitch) rootView, switchView);
  }
}
