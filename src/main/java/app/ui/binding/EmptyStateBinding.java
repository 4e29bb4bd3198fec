/*
 * Holds the image and two text views of a layout whose root is a ConstraintLayout, found once by
 * bind so callers reach them through fields instead of repeated lookups. A missing child aborts
 * binding with a NullPointerException naming that child's id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding implements ViewBinding {
  /**
   * Returned by getRoot with its narrower ConstraintLayout type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView tvEmptyLayoutContent;

  private EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
      @NonNull TextView textView12, @NonNull TextView tvEmptyLayoutContent) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.textView12 = textView12;
    this.tvEmptyLayoutContent = tvEmptyLayoutContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.tv_empty_layout_content;
      TextView tvEmptyLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLayoutContent == null) {
        break missingId;
      }

      // The root cast comes only after all three lookups succeed, so a missing child is reported
      // before a wrong root class could raise ClassCastException.
      return new EmptyStateBinding((ConstraintLayout) rootView, imageView4, textView12,
          tvEmptyLayoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
