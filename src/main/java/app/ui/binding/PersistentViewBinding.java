/*
 * Binds a RelativeLayout root holding a content FrameLayout, a ProgressBar and a TabLayout. bind
 * casts the root first, looks up the three children by id and builds the instance. The first child
 * not found raises a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PersistentViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout persistentViewRoot;

  @NonNull
  public final FrameLayout containerPersistentViewContent;

  @NonNull
  public final ProgressBar pbLayoutPersistentView;

  @NonNull
  public final TabLayout tabLayoutPersistentView;

  private PersistentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout persistentViewRoot,
      @NonNull FrameLayout containerPersistentViewContent,
      @NonNull ProgressBar pbLayoutPersistentView, @NonNull TabLayout tabLayoutPersistentView) {
    this.rootView = rootView;
    this.persistentViewRoot = persistentViewRoot;
    this.containerPersistentViewContent = containerPersistentViewContent;
    this.pbLayoutPersistentView = pbLayoutPersistentView;
    this.tabLayoutPersistentView = tabLayoutPersistentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersistentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child is present.
      RelativeLayout persistentViewRoot = (RelativeLayout) rootView;

      // The content container, progress bar and tab layout are found in that order; the first one
      // absent is the one named in the error.
      id = R.id.container_persistent_view_content;
      FrameLayout containerPersistentViewContent = ViewBindings.findChildViewById(rootView, id);
      if (containerPersistentViewContent == null) {
        break missingId;
      }

      id = R.id.pb_layout_persistent_view;
      ProgressBar pbLayoutPersistentView = ViewBindings.findChildViewById(rootView, id);
      if (pbLayoutPersistentView == null) {
        break missingId;
      }

      id = R.id.tab_layout_persistent_view;
      TabLayout tabLayoutPersistentView = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPersistentView == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail, since the first one already succeeded.
      return new PersistentViewBinding((RelativeLayout) rootView, persistentViewRoot,
          containerPersistentViewContent, pbLayoutPersistentView, tabLayoutPersistentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
