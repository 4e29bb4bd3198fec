/*
 * Binds a formula-entry layout to its custom formula input field, a label text and an error text.
 * bind looks up the three children in that order, returning the holder when all exist and
 * otherwise throwing an exception that names the first missing resource ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.editor.field_settings.formulas.calculated_old_editor_code.validator.v3.FormulaInputFieldV3;

public final class FormulaInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FormulaInputFieldV3 formulaInput;

  @NonNull
  public final TextView formulaLabel;

  @NonNull
  public final TextView formulaError;

  private FormulaInputBinding(@NonNull FrameLayout rootView,
      @NonNull FormulaInputFieldV3 formulaInput, @NonNull TextView formulaLabel,
      @NonNull TextView formulaError) {
    this.rootView = rootView;
    this.formulaInput = formulaInput;
    this.formulaLabel = formulaLabel;
    this.formulaError = formulaError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaInputBinding bind(@NonNull View view) {
    int id;
    // Every lookup sets id before searching, so after a break the error code below reports the
    // exact child that was absent.
    missingId: {
      id = R.id.et_formula;
      FormulaInputFieldV3 formulaInput = ViewBindings.findChildViewById(view, id);
      if (formulaInput == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView formulaLabel = ViewBindings.findChildViewById(view, id);
      if (formulaLabel == null) {
        break missingId;
      }

      id = R.id.tv_formula_error;
      TextView formulaError = ViewBindings.findChildViewById(view, id);
      if (formulaError == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type fails with a ClassCastException
      // only once all three children are present.
      return new FormulaInputBinding((FrameLayout) view, formulaInput, formulaLabel, formulaError);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
