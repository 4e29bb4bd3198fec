/*
 * Gives typed access to a ConstraintLayout-rooted layout with three ImageViews (left, center,
 * right) and two divider views. bind resolves the five children in a fixed order inside a labeled
 * block. Each null result breaks straight to the shared error path, and the root is cast only
 * after every child is found.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  private ImageGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView centerIcon, @NonNull ImageView rightIcon, @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the block without reaching the return, so control falls through to the throw
    // with id set to the failing lookup. For example, a missing right icon reports
    // ViewIds.imageGridRightIcon even if the dividers are also absent.
    missingId: {
      id = ViewIds.imageGridLeftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.imageGridCenterIcon;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = ViewIds.imageGridRightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.imageGridTopDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.imageGridBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new ImageGridBinding((ConstraintLayout) rootView, leftIcon, centerIcon, rightIcon,
          topDivider, bottomDivider);
    }
    // getResourceName throws Resources.NotFoundException instead when id is not a known resource,
    // so the NullPointerException is raised only for ids the resources can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
