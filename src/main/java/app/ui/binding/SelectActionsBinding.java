/*
 * Binds an action-selection layout to an action footer, an actions list and a nested toolbar
 * binding. bind finds the children in that order and, once all are present, wraps the toolbar view
 * in its own binding before building the holder. The first missing child ends the method with an
 * exception naming its resource ID.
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

public final class SelectActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final RecyclerView actionsList;

  @NonNull
  public final ToolbarBinding toolbar;

  private SelectActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooter, @NonNull RecyclerView actionsList,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.actionsList = actionsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectActionsBinding bind(@NonNull View view) {
    int id;
    // A break leaves this labeled block with id still set to the child just searched for, which
    // the code below turns into a resource name.
    missingId: {
      id = R.id.add_actions;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(view, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView actionsList = ViewBindings.findChildViewById(view, id);
      if (actionsList == null) {
        break missingId;
      }

      id = R.id.toolbar_select_actions;
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      // Receives the toolbar child, not the root, so the nested binding covers only the toolbar's
      // part of the tree.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new SelectActionsBinding((ConstraintLayout) view, actionFooter, actionsList,
          binding_toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
