/*
 * Pairs a FrameLayout block with its arrow image and title text. bind checks the arrow first and
 * then the title, and builds the binding only when both exist; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DocInfoBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDocInfoArrow;

  @NonNull
  public final TextView tvBlockTitle;

  private DocInfoBlockBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDocInfoArrow,
      @NonNull TextView tvBlockTitle) {
    this.rootView = rootView;
    this.ivDocInfoArrow = ivDocInfoArrow;
    this.tvBlockTitle = tvBlockTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocInfoBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_doc_info_arrow;
      ImageView ivDocInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDocInfoArrow == null) {
        break missingId;
      }

      // Skipped entirely when the arrow is missing, because the break jumps past every later
      // lookup.
      id = R.id.tv_block_title;
      TextView tvBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockTitle == null) {
        break missingId;
      }

      // The root is only cast, so it must be a FrameLayout or this line throws ClassCastException.
      return new DocInfoBlockBinding((FrameLayout) rootView, ivDocInfoArrow, tvBlockTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
