/*
 * Gives typed access to a LinearLayout-rooted list section: header, list and footer containers, a
 * RecyclerView, title, empty and count TextViews, and a divider. bind resolves all eight children
 * in declaration order within one labeled block. The first null result breaks out with id still
 * set, and the code after the block turns that id into a resource name for the
 * NullPointerException message. The root is cast and the holder built only when all eight are
 * found, so a partly bound instance is never returned.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Looked up from the root like the other children, not from within listContainer.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final View divider;

  private RecyclerSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout footerContainer, @NonNull RecyclerView list,
      @NonNull TextView titleView, @NonNull TextView emptyView, @NonNull TextView countView,
      @NonNull View divider) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.listContainer = listContainer;
    this.footerContainer = footerContainer;
    this.list = list;
    this.titleView = titleView;
    this.emptyView = emptyView;
    this.countView = countView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code RecyclerSectionBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code RecyclerSectionBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static RecyclerSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order here decides the reported id. If the header container and the divider are both
      // missing, only ViewIds.recyclerSectionHeader appears in the message, and the divider
      // surfaces on the next bind once the header exists.
      id = ViewIds.recyclerSectionHeader;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionListContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionFooter;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionEmpty;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionCount;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = ViewIds.recyclerSectionDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // All eight locals are non-null at this point, so the only failure left is a
      // ClassCastException if the root is not a LinearLayout.
      return new RecyclerSectionBinding((LinearLayout) rootView, headerContainer, listContainer,
          footerContainer, list, titleView, emptyView, countView, divider);
    }
    // bind never returns null: it either returns the holder above or throws here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
