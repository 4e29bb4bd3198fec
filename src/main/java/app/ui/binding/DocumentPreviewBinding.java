/*
 * Wraps a FrameLayout that hosts a single DocumentPreview view. bind looks that view up under the
 * root and fails with a NullPointerException naming doc_preview if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.DocumentPreview;

public final class DocumentPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DocumentPreview docPreview;

  private DocumentPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull DocumentPreview docPreview) {
    this.rootView = rootView;
    this.docPreview = docPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's descendants, so the preview must sit inside the root; an id
      // on the root itself would not match.
      id = R.id.doc_preview;
      DocumentPreview docPreview = ViewBindings.findChildViewById(rootView, id);
      if (docPreview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here rather than the missing-id
      // exception.
      return new DocumentPreviewBinding((FrameLayout) rootView, docPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
