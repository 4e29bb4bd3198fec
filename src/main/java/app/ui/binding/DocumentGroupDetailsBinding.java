/*
 * Resolves the child views of a CoordinatorLayout screen once and keeps them in public final
 * fields. bind looks up each required id under the given root and wraps the toolbar child in its
 * own AppBarBinding. It builds the holder only when every lookup succeeds. The root is also stored
 * as coordinator, so both fields point at one object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.AppBarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentGroupDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final AppBarBinding collapsedToolbarDgDetails;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView rvDocumentsInGroup;

  private DocumentGroupDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SnActionFooter actionFooter,
      @NonNull AppBarBinding collapsedToolbarDgDetails, @NonNull CoordinatorLayout coordinator,
      @NonNull RecyclerView rvDocumentsInGroup) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.collapsedToolbarDgDetails = collapsedToolbarDgDetails;
    this.coordinator = coordinator;
    this.rvDocumentsInGroup = rvDocumentsInGroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentGroupDetailsBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    // Lookups run in a fixed order, so when several ids are absent only the first is reported:
    // with both action_footer and rv_documents_in_group missing, the message names action_footer.
    missingId: {
      id = R.id.action_footer;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(rootView, id);
      if (actionFooter == null) {
        break missingId;
      }

      id = R.id.collapsed_toolbar_dg_details;
      View collapsedToolbarDgDetails = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbarDgDetails == null) {
        break missingId;
      }
      AppBarBinding binding_collapsedToolbarDgDetails = AppBarBinding.bind(collapsedToolbarDgDetails);

      // The root is cast here, after two lookups. A root of another class with action_footer
      // missing still gets the missing-id message. The same root with every child present fails at
      // this line with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.rv_documents_in_group;
      RecyclerView rvDocumentsInGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentsInGroup == null) {
        break missingId;
      }

      return new DocumentGroupDetailsBinding((CoordinatorLayout) rootView, actionFooter,
          binding_collapsedToolbarDgDetails, coordinator, rvDocumentsInGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
