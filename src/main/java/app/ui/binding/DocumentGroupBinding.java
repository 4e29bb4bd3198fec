/*
 * Binds a screen made of a RecyclerView and an included toolbar. The toolbar's view is handed to
 * ToolbarBinding.bind, so its inner views are exposed through a nested binding object instead of
 * the raw view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDocumentGroupDefault;

  /**
   * Nested binding built from the view whose id is toolbar_document_group_default, not that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbarDocumentGroupDefault;

  private DocumentGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDocumentGroupDefault,
      @NonNull ToolbarBinding toolbarDocumentGroupDefault) {
    this.rootView = rootView;
    this.rvDocumentGroupDefault = rvDocumentGroupDefault;
    this.toolbarDocumentGroupDefault = toolbarDocumentGroupDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_document_group_default;
      RecyclerView rvDocumentGroupDefault = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentGroupDefault == null) {
        break missingId;
      }

      id = R.id.toolbar_document_group_default;
      // Fetched as a plain View because only its presence is checked here; its contents are
      // resolved by ToolbarBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing toolbar is reported under this id before
      // ToolbarBinding is ever called.
      ToolbarBinding toolbarDocumentGroupDefault = ToolbarBinding.bind(toolbar);

      // The LinearLayout cast comes last, after both children are found.
      return new DocumentGroupBinding((LinearLayout) rootView, rvDocumentGroupDefault,
          toolbarDocumentGroupDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
