/*
 * Binds a screen made of a RecyclerView and a toolbar under a LinearLayout root. bind finds the
 * recycler by id rvOptions, then finds the view with id toolbar and wraps it in a nested
 * ToolbarBinding. Callers therefore reach the toolbar's views through that binding, not directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

import app.binding.settings.ToolbarBinding;

public final class OptionsListBinding2 implements ViewBinding {

  @NonNull private final LinearLayout rootLayout;
  @NonNull public final RecyclerView optionsList;
  /**
   * Holds a binding, not a view; its own fields give the toolbar's children.
   */
  @NonNull public final ToolbarBinding toolbar;

  private OptionsListBinding2(
      @NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOptions,
      @NonNull ToolbarBinding toolbar) {
    this.rootLayout = rootView;
    this.optionsList = rvOptions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OptionsListBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    missingId: {
      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after both lookups have succeeded; if rvOptions is missing, this call is never
      // reached. Whatever ToolbarBinding.bind throws passes straight out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new OptionsListBinding2((LinearLayout) rootView, rvOptions, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
