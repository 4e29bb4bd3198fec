/*
 * Binds the field-validators screen, rooted at a ConstraintLayout, to an action footer, a
 * RecyclerView of validators and a nested ToolbarBinding. bind tries the three ids in that order,
 * leaves its labelled block at the first null and reports that id's resource name in a
 * NullPointerException. Otherwise it casts the root and builds the instance.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class FieldValidatorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final RecyclerView rvValidators;

  @NonNull
  public final ToolbarBinding toolbarFieldValidators;

  private FieldValidatorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooter, @NonNull RecyclerView rvValidators,
      @NonNull ToolbarBinding toolbarFieldValidators) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.rvValidators = rvValidators;
    this.toolbarFieldValidators = toolbarFieldValidators;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldValidatorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other two ids, action_footer carries no screen-specific suffix, and the lookup
      // takes the first match below this root.
      id = R.id.action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.rv_validators;
      RecyclerView rvValidators = ViewBindings.findChildViewById(rootView, id);
      if (rvValidators == null) {
        break missingId;
      }

      id = R.id.toolbar_field_validators;
      View toolbarFieldValidators = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFieldValidators == null) {
        break missingId;
      }
      // Only the nested binding is passed on; the raw toolbar view is not kept in any field.
      ToolbarBinding binding_toolbarFieldValidators = ToolbarBinding.bind(toolbarFieldValidators);

      return new FieldValidatorsBinding((ConstraintLayout) rootView, actionFooter, rvValidators,
          binding_toolbarFieldValidators);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
