/*
 * Binds a ConstraintLayout root to a screen holding a RecyclerView and a second child that is
 * bound as a nested ToolbarBinding. bind throws, naming the first missing ID.
 */
package bindings.wizard;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.settings.ToolbarBinding;

import app.ui2.WizardIds;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  /**
   * Built from the child with the WizardIds.contentLayout ID; only the nested binding is kept, not
   * the raw child view.
   */
  @NonNull
  public final ToolbarBinding emptyBinding;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull ToolbarBinding emptyBinding) {
    this.rootView = rootView;
    this.listView = listView;
    this.emptyBinding = emptyBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = WizardIds.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The list is checked first, so when both children are missing the list's ID is the one
      // reported.
      id = WizardIds.contentLayout;
      View emptyBinding = ViewBindings.findChildViewById(rootView, id);
      if (emptyBinding == null) {
        break missingId;
      }
      // Binding of the nested view starts only after its presence has been checked.
      ToolbarBinding binding_emptyBinding = ToolbarBinding.bind(emptyBinding);

      return new RecyclerScreenBinding((ConstraintLayout) rootView, listView, binding_emptyBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
