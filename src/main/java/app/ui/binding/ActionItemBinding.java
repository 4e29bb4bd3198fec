/*
 * Binds an action row laid out in a ConstraintLayout: an icon, a name, a step number and a
 * separator view, plus a content field. bind resolves the four children by id in order and stops
 * at the first missing one, throwing a NullPointerException that names it. Otherwise the private
 * constructor stores all references, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Set from the same rootView cast as root, so content and getRoot() refer to one object.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final TextView stepNumber;

  /**
   * Typed only as View, so any widget under the view7 id satisfies the lookup without a cast.
   */
  @NonNull
  public final View separator;

  private ActionItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
      @NonNull ImageView actionIcon, @NonNull TextView actionName, @NonNull TextView stepNumber,
      @NonNull View separator) {
    this.root = root;
    this.content = content;
    this.actionIcon = actionIcon;
    this.actionName = actionName;
    this.stepNumber = stepNumber;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.tv_action_icon;
      ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      TextView actionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.tv_step_number;
      TextView stepNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      // The separator comes last in the order. If the icon, name and step number are all present
      // but view7 is absent, the exception message names view7.
      id = R.id.view7;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ActionItemBinding((ConstraintLayout) rootView, content, actionIcon, actionName,
          stepNumber, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
