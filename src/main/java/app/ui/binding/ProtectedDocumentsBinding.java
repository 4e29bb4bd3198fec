/*
 * Binds a CoordinatorLayout screen holding a toolbar child, a RecyclerView and a
 * SwipeRefreshLayout, and wraps the toolbar child in an AppBarBinding. bind resolves the ids in
 * order and breaks out at the first absent one so it can be named in a NullPointerException. It
 * passes the root to the constructor twice, once as rootView and once as coordinator.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltadex.android.R;

import app.binding.settings.AppBarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProtectedDocumentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding collapsedToolbarProtectedDocuments;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final SwipeRefreshLayout srlSync;

  private ProtectedDocumentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding collapsedToolbarProtectedDocuments,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView rvDocuments,
      @NonNull SwipeRefreshLayout srlSync) {
    this.rootView = rootView;
    this.collapsedToolbarProtectedDocuments = collapsedToolbarProtectedDocuments;
    this.coordinator = coordinator;
    this.rvDocuments = rvDocuments;
    this.srlSync = srlSync;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectedDocumentsBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.collapsed_toolbar_protected_documents;
      View collapsedToolbarProtectedDocuments = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbarProtectedDocuments == null) {
        break missingId;
      }
      // This runs only for a non-null view. An exception from AppBarBinding.bind leaves bind
      // directly, without the missing-id message.
      AppBarBinding binding_collapsedToolbarProtectedDocuments = AppBarBinding.bind(collapsedToolbarProtectedDocuments);

      // Cast before rv_documents is checked. A root that is not a CoordinatorLayout raises
      // ClassCastException here even if rv_documents or srl_sync is missing; only a missing
      // toolbar child is reported first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.rv_documents;
      RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.srl_sync;
      SwipeRefreshLayout srlSync = ViewBindings.findChildViewById(rootView, id);
      if (srlSync == null) {
        break missingId;
      }

      return new ProtectedDocumentsBinding((CoordinatorLayout) rootView,
          binding_collapsedToolbarProtectedDocuments, coordinator, rvDocuments, srlSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
