/*
 * Wraps a LinearLayout row that holds an image view and a text view, so callers reach both through
 * final fields. bind is the only way to build one: it casts the root, looks up the two children in
 * order, and either returns a filled binding or throws naming the first id not found.
 */
package app.subscription.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.ViewIds;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  private IconTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view message. The same object is stored as
      // both rootView and layout, so getRoot() and layout return one view.
      LinearLayout layout = (LinearLayout) rootView;

      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new IconTextBinding((LinearLayout) rootView, layout, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
