/*
 * Binds one validator row under a ConstraintLayout root: a check box and two text views, one for
 * the name and one for an example. bind finds the check box, the example and the name in that
 * order, and builds the binding only if all three exist. Otherwise it throws an error naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class ValidatorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox validatorSelector;

  @NonNull
  public final TextView validatorExample;

  @NonNull
  public final TextView validatorName;

  private ValidatorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox validatorSelector, @NonNull TextView validatorExample,
      @NonNull TextView validatorName) {
    this.rootView = rootView;
    this.validatorSelector = validatorSelector;
    this.validatorExample = validatorExample;
    this.validatorName = validatorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidatorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up first, so if it and a text view are both missing, the error
      // names the check box.
      id = R.id.cb_validator_selector;
      CheckBox validatorSelector = ViewBindings.findChildViewById(rootView, id);
      if (validatorSelector == null) {
        break missingId;
      }

      id = R.id.tv_validator_example;
      TextView validatorExample = ViewBindings.findChildViewById(rootView, id);
      if (validatorExample == null) {
        break missingId;
      }

      id = R.id.tv_validator_name;
      TextView validatorName = ViewBindings.findChildViewById(rootView, id);
      if (validatorName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new ValidatorItemBinding((ConstraintLayout) rootView, validatorSelector,
          validatorExample, validatorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
