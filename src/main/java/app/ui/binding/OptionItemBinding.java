/*
 * Binds a list-row layout whose root is a ConstraintLayout holding an image and a text, exposed as
 * removeIcon and optionText. bind finds both children under the given root, image first, and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class OptionItemBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootLayout;
  /**
   * Filled from iv_remove_option; optionText comes from tv_option.
   */
  @NonNull public final ImageView removeIcon;
  @NonNull public final TextView optionText;

  private OptionItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRemoveOption,
      @NonNull TextView tvOption) {
    this.rootLayout = rootView;
    this.removeIcon = ivRemoveOption;
    this.optionText = tvOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    missingId: {
      id = R.id.iv_remove_option;
      ImageView ivRemoveOption = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveOption == null) {
        break missingId;
      }

      id = R.id.tv_option;
      TextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after both children were found.
      return new OptionItemBinding((ConstraintLayout) rootView, ivRemoveOption, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
