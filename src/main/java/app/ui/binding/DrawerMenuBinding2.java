/*
 * Binds a navigation drawer layout to a nested footer binding, a menu list, a logo image and a
 * build-version text. bind finds each child in order, wraps the footer view in its own binding
 * class as soon as it is found, and throws an exception naming the first missing resource ID. The
 * NavigationView root is returned by getRoot and also held as navigationContent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.meltadex.android.R;

public final class DrawerMenuBinding2 implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  /**
   * Holds the binding built by DrawerMenuBinding.bind over the footer child, not the footer view
   * itself.
   */
  @NonNull
  public final DrawerMenuBinding drawerFooter;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final NavigationView navigationContent;

  @NonNull
  public final TextView buildVersionText;

  private DrawerMenuBinding2(@NonNull NavigationView rootView,
      @NonNull DrawerMenuBinding drawerFooter, @NonNull RecyclerView menuList,
      @NonNull ImageView logoImage, @NonNull NavigationView navigationContent,
      @NonNull TextView buildVersionText) {
    this.rootView = rootView;
    this.drawerFooter = drawerFooter;
    this.menuList = menuList;
    this.logoImage = logoImage;
    this.navigationContent = navigationContent;
    this.buildVersionText = buildVersionText;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuBinding2 bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.drawer_footer;
      View drawerFooter = ViewBindings.findChildViewById(view, id);
      if (drawerFooter == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it is invoked even when a later
      // child such as the build-version text turns out to be missing.
      DrawerMenuBinding binding_drawerFooter = DrawerMenuBinding.bind(drawerFooter);

      id = R.id.drawerMenuRecyclerView;
      RecyclerView menuList = ViewBindings.findChildViewById(view, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView logoImage = ViewBindings.findChildViewById(view, id);
      if (logoImage == null) {
        break missingId;
      }

      // Cast between lookups: a root that is not a NavigationView fails here before the
      // build-version text is checked.
      NavigationView navigationContent = (NavigationView) view;

      id = R.id.tv_build_version;
      TextView buildVersionText = ViewBindings.findChildViewById(view, id);
      if (buildVersionText == null) {
        break missingId;
      }

      return new DrawerMenuBinding2((NavigationView) view, binding_drawerFooter, menuList, logoImage,
          navigationContent, buildVersionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
