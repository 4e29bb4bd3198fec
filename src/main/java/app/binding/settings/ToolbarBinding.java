/*
 * Binds an AppBarLayout root holding one required MaterialToolbar, with the root exposed as both
 * root and appBar.
 */
package app.binding.settings;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a wrong root type raises ClassCastException rather than
    // a missing-id error. The toolbar is found by ViewIds.appBarToolbar, a different id from the
    // ViewIds.toolbar that AppBarBinding uses, so the two bindings expect different ids.
    AppBarLayout appBar = (AppBarLayout) rootView;
    int id;
    missingId: {
      id = ViewIds.appBarToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarBinding((AppBarLayout) rootView, appBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
