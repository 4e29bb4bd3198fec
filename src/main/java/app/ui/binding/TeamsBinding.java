/*
 * Binds the teams screen: a CoordinatorLayout root with a collapsing app bar wrapped in its own
 * AppBarBinding, an add button, a progress bar, a team list, a swipe-refresh container and an
 * empty-folder view. bind looks up each child by id in that order, throws on the first missing
 * one, and builds an immutable holder. The root is cast once and then stored twice, as the private
 * root and as the public coordinator field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.settings.AppBarBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltadex.android.R;
import com.meltadex.app.view.SnEmptyFolderView;
import com.meltadex.app.view.SwipeRefreshLayoutWithEmpty;

/** View binding for the teams screen view markup. */
public final class TeamsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the nested binding that AppBarBinding.bind builds from the include with id
     * collapsed_toolbar_teams_v2.
     */
    @NonNull
    public final AppBarBinding collapsedToolbar;

    /**
     * This is the same object that getRoot returns, not a separate child. bind never looks it up
     * by id.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayoutWithEmpty swipeRefresh;

    @NonNull
    public final SnEmptyFolderView emptyFolder;

    private TeamsBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarBinding collapsedToolbar,
            @NonNull CoordinatorLayout coordinator,
            @NonNull FloatingActionButton fab,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayoutWithEmpty swipeRefresh,
            @NonNull SnEmptyFolderView emptyFolder
    ) {

        this.rootView = rootView;
        this.collapsedToolbar = collapsedToolbar;
        this.coordinator = coordinator;
        this.fab = fab;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyFolder = emptyFolder;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * A null lookup throws a NullPointerException whose message ends with the resource name from
     * getResourceName. A view of the wrong class throws ClassCastException at its cast.
     */
    @NonNull
    public static TeamsBinding bind(@NonNull View rootView) {

        View collapsedToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsed_toolbar_teams_v2);
        if (collapsedToolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.collapsed_toolbar_teams_v2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // AppBarBinding.bind resolves the views inside the include. It can therefore throw for a
        // view missing there even after the include itself was found.
        AppBarBinding collapsedToolbarBinding = AppBarBinding.bind(collapsedToolbar);

        // The root is cast here, before the remaining lookups. A root that is not a
        // CoordinatorLayout throws ClassCastException before the fab and later views are checked,
        // while a missing app bar include is still reported first.
        CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

        FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.fab_add_team);
        if (fab == null) {
            String missingId = rootView.getResources().getResourceName(R.id.fab_add_team);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pb_teams);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.pb_teams);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_teams);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rv_teams);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Located only through the id srl_sync. A view with that id must be a
        // SwipeRefreshLayoutWithEmpty or a subclass, or the cast throws.
        SwipeRefreshLayoutWithEmpty swipeRefresh =
                (SwipeRefreshLayoutWithEmpty) ViewBindings.findChildViewById(rootView, R.id.srl_sync);
        if (swipeRefresh == null) {
            String missingId = rootView.getResources().getResourceName(R.id.srl_sync);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        SnEmptyFolderView emptyFolder =
                (SnEmptyFolderView) ViewBindings.findChildViewById(rootView, R.id.view_empty_folder);
        if (emptyFolder == null) {
            String missingId = rootView.getResources().getResourceName(R.id.view_empty_folder);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // coordinator is passed twice because the root and the coordinator field are the same
        // view.
        return new TeamsBinding(
                coordinator,
                collapsedToolbarBinding,
                coordinator,
                fab,
                progressBar,
                recyclerView,
                swipeRefresh,
                emptyFolder
        );
    }
}
