/*
 * Binds a drawer item layout to its icon and label as typed fields. bind looks up the icon first
 * and then the text, and the first one missing stops the method with an exception naming that
 * resource ID; the LinearLayout root is returned by getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DrawerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView drawerIcon;

  @NonNull
  public final TextView drawerText;

  private DrawerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView drawerIcon,
      @NonNull TextView drawerText) {
    this.rootView = rootView;
    this.drawerIcon = drawerIcon;
    this.drawerText = drawerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemBinding bind(@NonNull View view) {
    int id;
    // id is reassigned before each search so that breaking out of this block leaves the missing
    // child's ID for the error message.
    missingId: {
      id = R.id.iv_drawer_icon;
      ImageView drawerIcon = ViewBindings.findChildViewById(view, id);
      if (drawerIcon == null) {
        break missingId;
      }

      id = R.id.tv_drawer_text;
      TextView drawerText = ViewBindings.findChildViewById(view, id);
      if (drawerText == null) {
        break missingId;
      }

      return new DrawerItemBinding((LinearLayout) view, drawerIcon, drawerText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
