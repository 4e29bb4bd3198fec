/*
 * Binds a FrameLayout that holds two ImageViews and an SnLabeledText. bind resolves the decrease
 * image, the increase image and then the labeled text. It either returns all three with the root
 * or throws a NullPointerException naming the first one not found. No value logic lives here; the
 * fields are plain references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.molecules.SnLabeledText;

public final class FieldPrecisionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFieldPreferencesDecrease;

  @NonNull
  public final ImageView ivFieldPreferencesIncrease;

  @NonNull
  public final SnLabeledText tvFieldPreferencesPrecision;

  private FieldPrecisionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFieldPreferencesDecrease, @NonNull ImageView ivFieldPreferencesIncrease,
      @NonNull SnLabeledText tvFieldPreferencesPrecision) {
    this.rootView = rootView;
    this.ivFieldPreferencesDecrease = ivFieldPreferencesDecrease;
    this.ivFieldPreferencesIncrease = ivFieldPreferencesIncrease;
    this.tvFieldPreferencesPrecision = tvFieldPreferencesPrecision;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldPrecisionBinding bind(@NonNull View rootView) {
    // Starts unset; each step assigns it before its lookup, so the throw below always has the id
    // of the step that failed.
    int id;
    missingId: {
      id = R.id.iv_field_preferences_decrease;
      ImageView ivFieldPreferencesDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreferencesDecrease == null) {
        break missingId;
      }

      id = R.id.iv_field_preferences_increase;
      ImageView ivFieldPreferencesIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreferencesIncrease == null) {
        break missingId;
      }

      id = R.id.tv_field_preferences_precision;
      // The generic lookup takes its type from this variable. A view of another class under this
      // id therefore fails with ClassCastException, not through the null path.
      SnLabeledText tvFieldPreferencesPrecision = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldPreferencesPrecision == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root that is not a FrameLayout throws
      // ClassCastException only after all three children were found.
      return new FieldPrecisionBinding((FrameLayout) rootView, ivFieldPreferencesDecrease,
          ivFieldPreferencesIncrease, tvFieldPreferencesPrecision);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
