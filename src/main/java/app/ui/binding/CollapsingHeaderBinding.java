/*
 * Collects the four required children of a CoordinatorLayout header: an app bar, its collapsing
 * toolbar, a header LinearLayout and a RecyclerView. bind looks each one up under the given root
 * in a fixed order and stops at the first that is absent, so the error names only that one even if
 * later views are missing too. The fields are final and set once by the private constructor, so a
 * binding can only come from bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meltadex.android.R;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView featuresList;

  private CollapsingHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView featuresList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.headerLayout = headerLayout;
    this.featuresList = featuresList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup; after a break it holds the id of the view that failed,
    // which the code after the block turns into a resource name for the message.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.rv_features;
      RecyclerView featuresList = ViewBindings.findChildViewById(rootView, id);
      if (featuresList == null) {
        break missingId;
      }

      return new CollapsingHeaderBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          headerLayout, featuresList);
    }
    // Reached only through a break. For example, if appbar is found but collapse_toolbar is not,
    // id still equals R.id.collapse_toolbar, and that name ends up in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
