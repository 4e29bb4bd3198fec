/*
 * Binds an options screen whose LinearLayout root contains a list view and two included layouts.
 * For each included layout, bind first finds its root view by id and then passes that view to the
 * nested binding's own bind. The result therefore holds CustomOptionBinding and ToolbarBinding
 * objects rather than raw views. If any of the three direct lookups finds nothing, the search
 * stops and a NullPointerException names that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.meltadex.android.R;

import app.binding.settings.ToolbarBinding;

public final class OptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomOptionBinding customOption;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final ToolbarBinding prefilledValues;

  private OptionsBinding(@NonNull LinearLayout root, @NonNull CustomOptionBinding customOption,
      @NonNull RecyclerView options, @NonNull ToolbarBinding prefilledValues) {
    this.root = root;
    this.customOption = customOption;
    this.options = options;
    this.prefilledValues = prefilledValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.i_custom_option;
      View iCustomOption = ViewBindings.findChildViewById(rootView, id);
      if (iCustomOption == null) {
        break missingId;
      }
      // Runs before rv_options is checked, so the nested binding is built even if a later lookup
      // fails. Any exception from the nested bind propagates out of this method unchanged.
      CustomOptionBinding customOption = CustomOptionBinding.bind(iCustomOption);

      id = R.id.rv_options;
      RecyclerView options = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.toolbar_prefilled_values;
      View toolbarPrefilledValues = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPrefilledValues == null) {
        break missingId;
      }
      // Built only after rv_options is found. The toolbar's own views are resolved inside
      // ToolbarBinding.bind, not by the checks in this block.
      ToolbarBinding prefilledValues = ToolbarBinding.bind(toolbarPrefilledValues);

      return new OptionsBinding((LinearLayout) rootView, customOption, options, prefilledValues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
