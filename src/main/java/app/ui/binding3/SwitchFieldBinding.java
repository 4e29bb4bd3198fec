/*
 * Gives typed access to a ConstraintLayout-rooted row combining a Material text field
 * (TextInputEditText and TextInputLayout), a label TextView and a MaterialSwitch. bind looks these
 * up in that order and throws a NullPointerException naming the first one that is missing.
 * Otherwise it casts the root and returns the holder.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialSwitch toggle;

  private SwitchFieldBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText input,
      @NonNull TextInputLayout inputLayout, @NonNull TextView label,
      @NonNull MaterialSwitch toggle) {
    this.rootView = rootView;
    this.input = input;
    this.inputLayout = inputLayout;
    this.label = label;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.switchFieldInput;
      // The edit text and the input layout are looked up separately from the root by their own
      // ids, so both must be present; the edit text is checked first.
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.switchFieldInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.switchFieldLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.switchFieldToggle;
      MaterialSwitch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The root cast happens after all four lookups, so a wrong root type shows up as a
      // ClassCastException only once every child has been found.
      return new SwitchFieldBinding((ConstraintLayout) rootView, input, inputLayout, label, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
