/*
 * Binds the main DrawerLayout screen: a coordinator layout, an included drawer menu and the main
 * fragment container. bind looks up the coordinator, then finds the include's root and hands it to
 * DrawerMenuBinding2.bind for its own children. It then takes the root itself as the drawer and
 * finally finds the fragment container. The first missing view ends the chain with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class MainDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Same object as rootView; it is filled by casting the root, never by a lookup.
   */
  @NonNull
  public final DrawerLayout drawer;

  /**
   * A nested binding whose root is the view found under drawer_include, not a view itself.
   */
  @NonNull
  public final DrawerMenuBinding2 drawerInclude;

  @NonNull
  public final FragmentContainerView mainFragmentContainer;

  private MainDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull DrawerLayout drawer,
      @NonNull DrawerMenuBinding2 drawerInclude,
      @NonNull FragmentContainerView mainFragmentContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.drawer = drawer;
    this.drawerInclude = drawerInclude;
    this.mainFragmentContainer = mainFragmentContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.drawer_include;
      View drawerInclude = ViewBindings.findChildViewById(rootView, id);
      if (drawerInclude == null) {
        break missingId;
      }
      // The nested bind runs before the fragment container is searched, so a failure inside it
      // surfaces even when the container is also missing.
      DrawerMenuBinding2 binding_drawerInclude = DrawerMenuBinding2.bind(drawerInclude);

      // A root that is not a DrawerLayout throws ClassCastException here, after the drawer include
      // has already been bound.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.main_fragment_container;
      FragmentContainerView mainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      return new MainDrawerBinding((DrawerLayout) rootView, coordinatorLayout, drawer,
          binding_drawerInclude, mainFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
