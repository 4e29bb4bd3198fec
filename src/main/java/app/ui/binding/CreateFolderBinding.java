/*
 * Binds a folder-creation layout to typed fields: an action footer, an add-documents button, a
 * name input, a documents list and a nested toolbar binding. The static bind method looks up each
 * child in a fixed order and stops at the first one that is absent, throwing an exception that
 * names its resource ID. The toolbar is found as a plain view and wrapped by its own binding
 * class, so callers reach its parts through that nested object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class CreateFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final Button addDocumentsButton;

  /**
   * Refers to the same object as the root view; bind fills both from the view it is given.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final RecyclerView documentsList;

  @NonNull
  public final ToolbarBinding toolbar;

  private CreateFolderBinding(@NonNull RelativeLayout rootView, @NonNull SnActionFooter actionFooter,
      @NonNull Button addDocumentsButton, @NonNull RelativeLayout contentLayout,
      @NonNull TextInputLayout nameInputLayout, @NonNull RecyclerView documentsList,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.addDocumentsButton = addDocumentsButton;
    this.contentLayout = contentLayout;
    this.nameInputLayout = nameInputLayout;
    this.documentsList = documentsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFolderBinding bind(@NonNull View view) {
    int id;
    // Each lookup stores its ID before searching, so a break out of this block leaves the ID of
    // the first missing child for the error message below.
    missingId: {
      id = R.id.action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(view, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.btn_add_documents;
      Button addDocumentsButton = ViewBindings.findChildViewById(view, id);
      if (addDocumentsButton == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a RelativeLayout fails
      // here with a ClassCastException even if a later child is also missing.
      RelativeLayout contentLayout = (RelativeLayout) view;

      id = R.id.input_layout_name;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(view, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.rv_move_documents;
      RecyclerView documentsList = ViewBindings.findChildViewById(view, id);
      if (documentsList == null) {
        break missingId;
      }

      id = R.id.toolbar_create_folder;
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view has been found, and receives that toolbar view rather
      // than the root.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CreateFolderBinding((RelativeLayout) view, actionFooter, addDocumentsButton,
          contentLayout, nameInputLayout, documentsList, binding_toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
