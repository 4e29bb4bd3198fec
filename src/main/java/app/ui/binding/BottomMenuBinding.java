/*
 * Binds a bottom-sheet menu layout under a CoordinatorLayout root: a close icon, a title and its
 * container, a sheet container and a RecyclerView list. bind looks up the five children by id,
 * casts the root for the coordinatorLayout field and builds the instance. The first child not
 * found ends the lookups with a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomMenuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bottomMenuCloseIcon;

  @NonNull
  public final TextView bottomMenuTitle;

  @NonNull
  public final RelativeLayout bottomMenuTitleContainer;

  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView list;

  private BottomMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bottomMenuCloseIcon, @NonNull TextView bottomMenuTitle,
      @NonNull RelativeLayout bottomMenuTitleContainer, @NonNull LinearLayout bottomSheet,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomMenuCloseIcon = bottomMenuCloseIcon;
    this.bottomMenuTitle = bottomMenuTitle;
    this.bottomMenuTitleContainer = bottomMenuTitleContainer;
    this.bottomSheet = bottomSheet;
    this.coordinatorLayout = coordinatorLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; when several views are absent, only the first in this order is
      // reported.
      id = R.id.bottom_menu_close_icon;
      ImageView bottomMenuCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuCloseIcon == null) {
        break missingId;
      }

      id = R.id.bottom_menu_title;
      TextView bottomMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuTitle == null) {
        break missingId;
      }

      id = R.id.bottom_menu_title_container;
      RelativeLayout bottomMenuTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuTitleContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // This cast comes after four lookups, so a missing child among them is reported before a
      // wrong root type can raise a ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts see the same object.
      return new BottomMenuBinding((CoordinatorLayout) rootView, bottomMenuCloseIcon,
          bottomMenuTitle, bottomMenuTitleContainer, bottomSheet, coordinatorLayout, list);
    }
    // id is assigned before every break, so it is always set here, and it holds the id of the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
