package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

import app.binding.settings.ToolbarBinding;

/**
 * Binding for the upload screen: an included toolbar above the list of upload options.
 */
public final class FragmentUploadTilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private FragmentUploadTilesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView optionsList, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.optionsList = optionsList;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadTilesBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.options_list;
      RecyclerView optionsList = ViewBindings.findChildViewById(view, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(view, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new FragmentUploadTilesBinding((LinearLayout) view, optionsList,
          binding_toolbarLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
