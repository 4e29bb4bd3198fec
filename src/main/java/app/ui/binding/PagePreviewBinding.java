/*
 * Binds a FrameLayout root to a ShapeableImageView and a TextView found by id beneath it. bind
 * looks up siv_preview, then tv_page_preview_index. The first missing one leaves id set for the
 * NullPointerException message built from its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltadex.android.R;

public final class PagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView pageIndex;

  @NonNull
  public final ShapeableImageView preview;

  private PagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView preview,
      @NonNull TextView pageIndex) {
    this.rootView = rootView;
    this.pageIndex = pageIndex;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.siv_preview;
      ShapeableImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tv_page_preview_index;
      TextView pageIndex = ViewBindings.findChildViewById(rootView, id);
      if (pageIndex == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported ahead
      // of a wrong root type, which would instead fail here with ClassCastException.
      return new PagePreviewBinding((FrameLayout) rootView, preview, pageIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
