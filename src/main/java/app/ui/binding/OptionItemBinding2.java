/*
 * Binds a ConstraintLayout that holds a CheckBox and a name text view. bind finds cb_option and
 * then tv_option_name, and throws a NullPointerException naming whichever one is absent first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class OptionItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbOption;

  @NonNull
  public final TextView tvOptionName;

  private OptionItemBinding2(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbOption,
      @NonNull TextView tvOptionName) {
    this.rootView = rootView;
    this.cbOption = cbOption;
    this.tvOptionName = tvOptionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_option;
      // Only the root's descendants are searched. A CheckBox id placed on the root itself would
      // come back null and be reported as missing.
      CheckBox cbOption = ViewBindings.findChildViewById(rootView, id);
      if (cbOption == null) {
        break missingId;
      }

      id = R.id.tv_option_name;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new OptionItemBinding2((ConstraintLayout) rootView, cbOption, tvOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
