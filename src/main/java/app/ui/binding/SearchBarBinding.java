/*
 * Binds a search bar's input layout, back icon, holder layout and toolbar container under a
 * LinearLayout root. bind finds the four views in that order and returns a binding only if all of
 * them exist. A missing view ends the search and raises a NullPointerException naming it. The
 * ConstraintLayout field holds a plain view here, not a nested binding, so callers use it as it
 * is.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout queryLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout searchHolder;

  @NonNull
  public final ConstraintLayout searchToolbar;

  private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout queryLayout,
      @NonNull ImageView backIcon, @NonNull LinearLayout searchHolder,
      @NonNull ConstraintLayout searchToolbar) {
    this.rootView = rootView;
    this.queryLayout = queryLayout;
    this.backIcon = backIcon;
    this.searchHolder = searchHolder;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if the holder layout is absent, the query and back icon lookups pass, id is
      // set to the holder's id, and the toolbar lookup never runs.
      id = R.id.input_layout_query;
      TextInputLayout queryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryLayout == null) {
        break missingId;
      }

      id = R.id.iv_back_from_search;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ll_search_holder;
      LinearLayout searchHolder = ViewBindings.findChildViewById(rootView, id);
      if (searchHolder == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      ConstraintLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other layout type.
      return new SearchBarBinding((LinearLayout) rootView, queryLayout, backIcon, searchHolder,
          searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
