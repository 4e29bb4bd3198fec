/*
 * Binds a ConstraintLayout root to two ImageViews and two TextViews found by id beneath it. bind
 * tries ivIcon, ivIconArrow, label and tvText in that order. The first null breaks out of the
 * labeled block and leaves id set to that view, so the NullPointerException can name it. Only a
 * complete set reaches the constructor and the cast of the root.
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

public final class IconLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView text;

  /**
   * icon and iconArrow share ImageView, and label and text share TextView, so their positions here
   * are the only guard against binding one in the other's field.
   */
  private IconLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView iconArrow, @NonNull TextView label, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconArrow = iconArrow;
    this.label = label;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivIconArrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IconLabelBinding((ConstraintLayout) rootView, icon, iconArrow, label, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
