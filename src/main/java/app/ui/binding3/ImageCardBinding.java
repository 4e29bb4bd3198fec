/*
 * Maps a ConstraintLayout holding three ImageViews and a MaterialCardView to typed fields. bind()
 * looks up the left, middle and right icons and then the card below the given root. It stops at
 * the first view not found with a NullPointerException naming that view's resource. When all four
 * exist, it returns them with the root cast to ConstraintLayout.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.di3.ViewIds;
import com.google.android.material.card.MaterialCardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView middleIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final MaterialCardView card;

  private ImageCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView leftIcon, @NonNull final ImageView middleIcon,
      @NonNull final ImageView rightIcon, @NonNull final MaterialCardView card) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.middleIcon = middleIcon;
    this.rightIcon = rightIcon;
    this.card = card;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each found view lives only in a local inside this block, so breaking out discards earlier
    // matches and no partial binding is ever built.
    missingId: {
      id = ViewIds.leftIcon;
      final ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.middleIcon;
      final ImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
      if (middleIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      final ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.card;
      final MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      return new ImageCardBinding((ConstraintLayout) rootView, leftIcon, middleIcon, rightIcon,
          card);
    }
    // If only the card is absent, id still holds ViewIds.card from its last assignment, and the
    // message names that resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
