/*
 * Binds any View root, stored uncast, to a RecyclerView and a TextView found by id beneath it.
 * bind checks rv_options before tv_add_option and throws a NullPointerException naming whichever
 * is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class OptionsListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addOption;

  @NonNull
  public final RecyclerView options;

  private OptionsListBinding(@NonNull View rootView, @NonNull RecyclerView options,
      @NonNull TextView addOption) {
    this.rootView = rootView;
    this.addOption = addOption;
    this.options = options;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.tv_add_option;
      TextView addOption = ViewBindings.findChildViewById(rootView, id);
      if (addOption == null) {
        break missingId;
      }

      // The root is passed through without a cast, so this call accepts any root type. The options
      // list comes before addOption, matching the constructor rather than the field order.
      return new OptionsListBinding(rootView, options, addOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
