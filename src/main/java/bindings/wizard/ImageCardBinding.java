/*
 * Binds a ConstraintLayout root to a card with an ImageView icon and a TextView label. The root
 * also serves as the binding's container. bind throws, naming the first missing ID.
 */
package bindings.wizard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.WizardIds;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Refers to the same object as rootView, which getRoot returns; no separate child is looked up
   * for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView labelView;

  private ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull ConstraintLayout container, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.container = container;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = WizardIds.cardIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // This cast runs between the two lookups, so a root that is not a ConstraintLayout throws a
      // ClassCastException even when the label is missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The label is looked up by WizardIds.labelView, the same ID TextEditorBinding uses for its
      // subtitle.
      id = WizardIds.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ImageCardBinding((ConstraintLayout) rootView, iconView, rootView_, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
