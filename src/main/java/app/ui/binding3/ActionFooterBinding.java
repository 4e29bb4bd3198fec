/*
 * Maps a ConstraintLayout-rooted screen to typed fields: an action footer, a FrameLayout
 * container, and two included layouts that are wrapped in their own bindings. bind() searches
 * below the given root for each id in a fixed order. The first view it cannot find stops the
 * search with a NullPointerException that names that view's resource; otherwise it returns every
 * view together with the root.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.settings.ToolbarBinding;
import app.di3.ViewIds;
import com.meltadex.views.SnActionFooter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DocumentPreviewBinding stepBinding;

  @NonNull
  public final ToolbarBinding headerBinding;

  private ActionFooterBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final SnActionFooter footer, @NonNull final FrameLayout container,
      @NonNull final DocumentPreviewBinding stepBinding,
      @NonNull final ToolbarBinding headerBinding) {
    this.rootView = rootView;
    this.footer = footer;
    this.container = container;
    this.stepBinding = stepBinding;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionFooterBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.actionFooter;
      final SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.container;
      final FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.documentPreview;
      final View stepBinding;
      stepBinding = ViewBindings.findChildViewById(rootView, id);
      if (stepBinding == null) {
        break missingId;
      }
      // DocumentPreviewBinding checks the preview's own children at once, so a fault inside it
      // surfaces before the toolbar is looked up.
      final DocumentPreviewBinding _stepBinding = DocumentPreviewBinding.bind(stepBinding);

      id = ViewIds.actionFooterToolbar;
      final View headerBinding;
      headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      final ToolbarBinding _headerBinding = ToolbarBinding.bind(headerBinding);

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // four lookups succeed.
      return new ActionFooterBinding((ConstraintLayout) rootView, footer, container, _stepBinding,
          _headerBinding);
    }
    // Here id holds the last id tried. For example, if the container is absent, the message names
    // the container's resource even though the footer was found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
