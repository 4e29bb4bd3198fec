/*
 * Binds a LinearLayout root that holds one OptionSelectorView. bind looks that view up by id and
 * builds the instance, or throws a NullPointerException naming the id when it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.app.editor.ui.option_selection.OptionSelectorView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OptionSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OptionSelectorView optionsSelector;

  private OptionSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull OptionSelectorView optionsSelector) {
    this.rootView = rootView;
    this.optionsSelector = optionsSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always names options_selector.
      id = R.id.options_selector;
      OptionSelectorView optionsSelector = ViewBindings.findChildViewById(rootView, id);
      if (optionsSelector == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException here, after the lookup has
      // succeeded.
      return new OptionSelectorBinding((LinearLayout) rootView, optionsSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
