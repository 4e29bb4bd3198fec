/*
 * Binds an AppBarLayout root, exposed as both the private root and the public appBar, with a
 * required MaterialToolbar and CollapsingToolbarLayout found beneath it by ViewIds.
 */
package app.binding.settings;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class AppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  private AppBarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar) {
    this.root = root;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not an AppBarLayout fails with
    // ClassCastException before a missing child can be reported.
    AppBarLayout appBar = (AppBarLayout) rootView;
    int id;
    // Lookups run toolbar first, then collapsingToolbar. id holds the id last tried, so after a
    // break it is the first one not found, and getResourceName turns it into the name in the
    // message. If both children are missing, only the toolbar id is reported.
    missingId: {
      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, appBar, toolbar, collapsingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
