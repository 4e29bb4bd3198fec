/*
 * Wraps a FrameLayout whose only required child is the SnLabeledInput found under
 * et_field_preferences_prefill. bind returns the binding or throws a NullPointerException naming
 * that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledInput;

public final class FieldPrefillBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnLabeledInput etFieldPreferencesPrefill;

  private FieldPrefillBinding(@NonNull FrameLayout rootView,
      @NonNull SnLabeledInput etFieldPreferencesPrefill) {
    this.rootView = rootView;
    this.etFieldPreferencesPrefill = etFieldPreferencesPrefill;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldPrefillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_field_preferences_prefill;
      // A view of an unrelated class under this id throws ClassCastException at this assignment
      // instead of being reported as missing.
      SnLabeledInput etFieldPreferencesPrefill = ViewBindings.findChildViewById(rootView, id);
      if (etFieldPreferencesPrefill == null) {
        break missingId;
      }

      return new FieldPrefillBinding((FrameLayout) rootView, etFieldPreferencesPrefill);
    }
    // With a single lookup, this path can only ever report et_field_preferences_prefill.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
