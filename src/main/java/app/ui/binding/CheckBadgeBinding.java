/*
 * Wraps an inflated view tree and exposes its check image and its required-badge view as typed
 * fields. The static bind factory fills these fields once, and callers then read them directly,
 * using getRoot for the tree itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckBadgeBinding implements ViewBinding {
  /**
   * Kept as a plain View rather than a layout class, so bind casts nothing and any root type is
   * accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final View viewRequiredBadge;

  private CheckBadgeBinding(@NonNull View rootView, @NonNull ImageView ivCheck,
      @NonNull View viewRequiredBadge) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.viewRequiredBadge = viewRequiredBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when both views are absent the exception names iv_check, the
   * first one tried. If the root is not a ViewGroup, findChildViewById finds nothing and this same
   * iv_check message results.
   */
  @NonNull
  public static CheckBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.view_required_badge;
      View viewRequiredBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewRequiredBadge == null) {
        break missingId;
      }

      return new CheckBadgeBinding(rootView, ivCheck, viewRequiredBadge);
    }
    // getResourceName turns the numeric id into its package:id/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
