/*
 * Binds a layout with a title, a subtitle, an image and an action footer under a ConstraintLayout
 * root. bind looks up the footer, image, subtitle and title in that order. It throws a
 * NullPointerException naming the first id it cannot find, and otherwise casts the root and builds
 * the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

public final class TitleFooterBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootLayout;
  /**
   * footer is filled from the view with id bottom_buttons, and imageView from imageView5; the
   * field names do not follow those ids.
   */
  @NonNull public final SnActionFooter footer;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView titleText;

  /**
   * tvSubtitle and tvTitle are both TextViews and sit next to each other in this list. Swapping
   * them in bind's call would compile and show each text in the other's place.
   */
  private TitleFooterBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooter,
      @NonNull ImageView ivDoc,
      @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootView;
    this.footer = actionFooter;
    this.imageView = ivDoc;
    this.subtitleText = tvSubtitle;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TitleFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    missingId: {
      id = R.id.bottom_buttons;
      SnActionFooter bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView ivDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivDoc == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleFooterBinding((ConstraintLayout) rootView, bottomButtons, ivDoc, tvSubtitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
