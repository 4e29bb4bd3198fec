/*
 * Binds a role logo layout to its image, text and stroke view. bind looks up the three children in
 * order and throws an exception naming the first missing resource ID; the root is kept as a plain
 * View without a cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class RoleLogoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView logoText;

  /**
   * Typed as a plain View, so any widget carrying this ID passes the lookup.
   */
  @NonNull
  public final View strokeView;

  private RoleLogoBinding(@NonNull View rootView, @NonNull ImageView logoImage,
      @NonNull TextView logoText, @NonNull View strokeView) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.logoText = logoText;
    this.strokeView = strokeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleLogoBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.role_logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(view, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.role_logo_text;
      TextView logoText = ViewBindings.findChildViewById(view, id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.stroke_view;
      View strokeView = ViewBindings.findChildViewById(view, id);
      if (strokeView == null) {
        break missingId;
      }

      // No cast is applied to the root, so bind accepts any view type that contains the three
      // children.
      return new RoleLogoBinding(view, logoImage, logoText, strokeView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
