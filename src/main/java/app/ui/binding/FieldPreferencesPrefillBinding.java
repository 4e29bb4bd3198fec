/*
 * Wraps a layout whose root is a FrameLayout and exposes its single labeled text child as
 * prefillText. The static bind method finds that child under the given root and builds the
 * wrapper, and the private constructor leaves bind as the only way to get an instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledText;

public final class FieldPreferencesPrefillBinding implements ViewBinding {

  @NonNull private final FrameLayout rootLayout;
  @NonNull public final SnLabeledText prefillText;

  private FieldPreferencesPrefillBinding(
      @NonNull FrameLayout root,
      @NonNull SnLabeledText tvFieldPreferencesPrefill) {
    this.rootLayout = root;
    this.prefillText = tvFieldPreferencesPrefill;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FieldPreferencesPrefillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, break leaves the block with id still set, and the code after the
      // block turns that id into a resource name for the error.
      id = R.id.tv_field_preferences_prefill;
      SnLabeledText tvFieldPreferencesPrefill = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldPreferencesPrefill == null) {
        break missingId;
      }

      return new FieldPreferencesPrefillBinding((FrameLayout) rootView, tvFieldPreferencesPrefill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
