/*
 * Binds a LinearLayout holding a required ImageView and TextView, exposed as icon and text.
 */
package app.binding.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class IconTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private IconTextBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.root = root;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // The text field is found by ViewIds.iconText, not an id named text, so renaming either the
    // field or the id leaves the other unchanged. icon is tried first and is the id reported when
    // both are missing. The LinearLayout cast happens only once both are found.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.iconText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IconTextBinding((LinearLayout) rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
