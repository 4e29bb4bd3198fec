/*
 * Binds a CoordinatorLayout-rooted list screen to its add button, a collapsing app bar binding,
 * the list, an empty-folder view, an offline indicator, a progress bar and a swipe-refresh layout.
 * bind first looks up the app bar include and wraps it with AppBarBinding.bind. It then casts the
 * root once for the coordinatorLayout field and checks the six remaining IDs in order. A missing
 * ID leaves the labeled block and throws with its resource name; otherwise all parts go to the
 * private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alratia.sharedcomponents.ui.offline_indicator.ui.OfflineIndicator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltadex.android.R;
import com.meltadex.app.view.SnEmptyFolderView;
import com.dratavo.signnownew.view.SwipeRefreshLayoutWithEmpty;

import app.binding.settings.AppBarBinding;

public final class ValmeLixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final AppBarBinding collapsedToolbar;

  /**
   * Not a child: it is the root itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView documentGroupsList;

  @NonNull
  public final SnEmptyFolderView emptyFolderView;

  @NonNull
  public final OfflineIndicator offlineIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayoutWithEmpty refreshLayout;

  private ValmeLixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull AppBarBinding collapsedToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView documentGroupsList,
      @NonNull SnEmptyFolderView emptyFolderView, @NonNull OfflineIndicator offlineIndicator,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayoutWithEmpty refreshLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.collapsedToolbar = collapsedToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.documentGroupsList = documentGroupsList;
    this.emptyFolderView = emptyFolderView;
    this.offlineIndicator = offlineIndicator;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValmeLixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapsed_toolbar_dg_v2;
      View collapsedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbar == null) {
        break missingId;
      }
      // Bound right after its null check and before any other lookup, so an exception from
      // AppBarBinding.bind leaves the method before the add button or the list are checked.
      AppBarBinding binding_collapsedToolbar = AppBarBinding.bind(collapsedToolbar);

      // This cast runs inside the block before the remaining lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException here even when a later child is also missing.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fab_add_dg;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.offline_indicator;
      OfflineIndicator offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.pb_document_groups;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_document_groups;
      RecyclerView documentGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (documentGroupsList == null) {
        break missingId;
      }

      id = R.id.srl_sync;
      SwipeRefreshLayoutWithEmpty refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.view_empty_folder;
      SnEmptyFolderView emptyFolderView = ViewBindings.findChildViewById(rootView, id);
      if (emptyFolderView == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same object, which is why
      // coordinatorLayout and rootView are identical.
      return new ValmeLixBinding((CoordinatorLayout) rootView, addButton,
          binding_collapsedToolbar, coordinatorLayout, documentGroupsList, emptyFolderView,
          offlineIndicator, progressBar, refreshLayout);
    }
    // If, say, the app bar and fab_add_dg are present but offline_indicator is not, id holds
    // R.id.offline_indicator here and the message ends in id/offline_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
