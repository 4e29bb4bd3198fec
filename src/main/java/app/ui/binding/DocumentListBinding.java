/*
 * Binds the document list screen rooted in a CoordinatorLayout. bind searches for thirteen
 * children in field order and wraps two of them, collapsed_toolbar_documents and
 * i_search_empty_layout, in nested bindings. The root is cast partway through and stored twice, as
 * rootView and as coordinatorLayout. Any missing child stops bind with a NullPointerException
 * naming that child's id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alratia.sharedcomponents.ui.offline_indicator.ui.OfflineIndicator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltadex.android.R;
import com.meltadex.app.app.banners.BannerContainerView;
import com.meltadex.app.view.DocumentEmptyStateView;
import com.meltadex.app.view.SnEmptyFolderView;
import com.dratavo.signnownew.view.SwipeRefreshLayoutWithEmpty;
import com.meltadex.app.view.bottom_menu.ActionsPersistentMenu;

import app.binding.settings.AppBarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerContainerView bannersContainer;

  /**
   * Nested AppBarBinding over the collapsed_toolbar_documents view, not the view itself.
   */
  @NonNull
  public final AppBarBinding collapsedToolbarDocuments;

  @NonNull
  public final RelativeLayout containerFolder;

  @NonNull
  public final DocumentEmptyStateView documentEmptyState;

  /**
   * Not looked up by id: bind passes the cast root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton fabDocumentsAdd;

  /**
   * Built from the view whose id is i_search_empty_layout; the field name drops the leading i_ of
   * that id.
   */
  @NonNull
  public final EmptyStateBinding searchEmptyLayout;

  @NonNull
  public final OfflineIndicator offlineIndicator;

  @NonNull
  public final ProgressBar pbDocuments;

  @NonNull
  public final ActionsPersistentMenu persistentMenu;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final SwipeRefreshLayoutWithEmpty srlSync;

  @NonNull
  public final FragmentContainerView uploadMenuContainer;

  @NonNull
  public final SnEmptyFolderView viewEmptyFolder;

  private DocumentListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerContainerView bannersContainer,
      @NonNull AppBarBinding collapsedToolbarDocuments, @NonNull RelativeLayout containerFolder,
      @NonNull DocumentEmptyStateView documentEmptyState,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton fabDocumentsAdd,
      @NonNull EmptyStateBinding searchEmptyLayout, @NonNull OfflineIndicator offlineIndicator,
      @NonNull ProgressBar pbDocuments, @NonNull ActionsPersistentMenu persistentMenu,
      @NonNull RecyclerView rvDocuments, @NonNull SwipeRefreshLayoutWithEmpty srlSync,
      @NonNull FragmentContainerView uploadMenuContainer,
      @NonNull SnEmptyFolderView viewEmptyFolder) {
    this.rootView = rootView;
    this.bannersContainer = bannersContainer;
    this.collapsedToolbarDocuments = collapsedToolbarDocuments;
    this.containerFolder = containerFolder;
    this.documentEmptyState = documentEmptyState;
    this.coordinatorLayout = coordinatorLayout;
    this.fabDocumentsAdd = fabDocumentsAdd;
    this.searchEmptyLayout = searchEmptyLayout;
    this.offlineIndicator = offlineIndicator;
    this.pbDocuments = pbDocuments;
    this.persistentMenu = persistentMenu;
    this.rvDocuments = rvDocuments;
    this.srlSync = srlSync;
    this.uploadMenuContainer = uploadMenuContainer;
    this.viewEmptyFolder = viewEmptyFolder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups follow declaration order. For example, if both pb_documents and view_empty_folder are
   * absent, the exception names pb_documents, since view_empty_folder is tried last. A
   * non-ViewGroup root fails at the first lookup, banners_container.
   */
  @NonNull
  public static DocumentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.banners_container;
      BannerContainerView bannersContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannersContainer == null) {
        break missingId;
      }

      id = R.id.collapsed_toolbar_documents;
      View collapsedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbar == null) {
        break missingId;
      }
      // AppBarBinding.bind runs right after its view is found, before container_folder and the
      // later ids are checked.
      AppBarBinding collapsedToolbarDocuments = AppBarBinding.bind(collapsedToolbar);

      id = R.id.container_folder;
      RelativeLayout containerFolder = ViewBindings.findChildViewById(rootView, id);
      if (containerFolder == null) {
        break missingId;
      }

      id = R.id.document_empty_state;
      DocumentEmptyStateView documentEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (documentEmptyState == null) {
        break missingId;
      }

      // The cast sits between lookups, so it runs only once the first four children are found.
      // From that point a root that is not a CoordinatorLayout throws a ClassCastException, even
      // if fab_documents_add or a later view is also missing.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.fab_documents_add;
      FloatingActionButton fabDocumentsAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabDocumentsAdd == null) {
        break missingId;
      }

      // The id keeps its i_ prefix, while the resulting field name drops it.
      id = R.id.i_search_empty_layout;
      View iSearchEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (iSearchEmptyLayout == null) {
        break missingId;
      }
      // Built only after the null check, so a missing include is reported under
      // i_search_empty_layout.
      EmptyStateBinding searchEmptyLayout = EmptyStateBinding.bind(iSearchEmptyLayout);

      id = R.id.offline_indicator;
      OfflineIndicator offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.pb_documents;
      ProgressBar pbDocuments = ViewBindings.findChildViewById(rootView, id);
      if (pbDocuments == null) {
        break missingId;
      }

      id = R.id.persistent_menu;
      ActionsPersistentMenu persistentMenu = ViewBindings.findChildViewById(rootView, id);
      if (persistentMenu == null) {
        break missingId;
      }

      id = R.id.rv_documents;
      RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.srl_sync;
      SwipeRefreshLayoutWithEmpty srlSync = ViewBindings.findChildViewById(rootView, id);
      if (srlSync == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it; the R.id field name must match
      // the layout id exactly.
      id = R.id.uploadMenuContainer;
      FragmentContainerView uploadMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadMenuContainer == null) {
        break missingId;
      }

      id = R.id.view_empty_folder;
      SnEmptyFolderView viewEmptyFolder = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyFolder == null) {
        break missingId;
      }

      // root fills both the rootView and coordinatorLayout parameters, which makes the two fields
      // the same object.
      return new DocumentListBinding(root, bannersContainer, collapsedToolbarDocuments,
          containerFolder, documentEmptyState, root, fabDocumentsAdd, searchEmptyLayout,
          offlineIndicator, pbDocuments, persistentMenu, rvDocuments, srlSync,
          uploadMenuContainer, viewEmptyFolder);
    }
    // id holds whichever of the thirteen lookups failed, because each assignment happens just
    // before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
