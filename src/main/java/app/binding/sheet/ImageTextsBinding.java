/*
 * Binds a ConstraintLayout holding an image and three required TextViews, exposed as titleText,
 * bodyText and footerText, with ids from FolderState.
 */
package app.binding.sheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.paywall.FolderState;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// Generated code. Avoid editing.
public final class ImageTextsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  private ImageTextsBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull TextView bodyText, @NonNull TextView footerText) {
    this.root = root;
    this.image = image;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageTextsBinding bind(@NonNull View rootView) {
    // Children are checked in the order image, header, body, footer. The first null ends the
    // search with id on that child, and the exception reports only that one.
    int id;
    missingId: {
      id = FolderState.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The titleText field is found by FolderState.headerText, so its field and id names differ.
      // A missing header is reported under the headerText resource name.
      id = FolderState.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = FolderState.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = FolderState.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This is reached only when all four children exist. The root is then cast to
      // ConstraintLayout, which fails with ClassCastException for any other root type.
      return new ImageTextsBinding((ConstraintLayout) rootView, image, titleText, bodyText,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
