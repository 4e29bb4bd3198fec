/*
 * Binds a document-selection layout to a container frame, an action footer and a nested toolbar
 * binding. bind checks for each child in that order and throws an exception naming the first
 * missing resource ID. When all are found, it wraps the toolbar view in its own binding and
 * returns the holder with the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class SelectDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID as a FrameLayout; the binding only holds it and places nothing inside it.
   */
  @NonNull
  public final FrameLayout documentsContainer;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final ToolbarBinding toolbar;

  private SelectDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout documentsContainer, @NonNull SnActionFooter actionFooter,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.documentsContainer = documentsContainer;
    this.actionFooter = actionFooter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDocumentsBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.fl_container_for_choose_document;
      FrameLayout documentsContainer = ViewBindings.findChildViewById(view, id);
      if (documentsContainer == null) {
        break missingId;
      }

      id = R.id.select_document_actions;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(view, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.toolbar_select_documents;
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast comes last, so a root that is not a ConstraintLayout fails with a
      // ClassCastException only after every child was found.
      return new SelectDocumentsBinding((ConstraintLayout) view, documentsContainer, actionFooter,
          binding_toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
