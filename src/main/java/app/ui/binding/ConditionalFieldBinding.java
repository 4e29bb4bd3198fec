/*
 * Binds an untyped View root to one MaterialSwitch and three TextViews looked up by id beneath it.
 * Because the root is stored as View and never cast, bind accepts any root type. It fails only
 * when one of the four children is missing, checking the toggle first and the value last, and
 * throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.meltadex.android.R;

public final class ConditionalFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldRule;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final MaterialSwitch toggle;

  /**
   * The constructor takes the switch first even though it is declared last among the fields, and
   * the three TextViews are positional, so bind must pass them in exactly this order to land each
   * view in its matching field.
   */
  private ConditionalFieldBinding(@NonNull View rootView, @NonNull MaterialSwitch toggle,
      @NonNull TextView fieldName, @NonNull TextView fieldRule, @NonNull TextView fieldValue) {
    this.rootView = rootView;
    this.fieldName = fieldName;
    this.fieldRule = fieldRule;
    this.fieldValue = fieldValue;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionalFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toggle_conditional_field;
      MaterialSwitch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.tv_conditional_field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.tv_conditional_field_rule;
      TextView fieldRule = ViewBindings.findChildViewById(rootView, id);
      if (fieldRule == null) {
        break missingId;
      }

      id = R.id.tv_conditional_field_value;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      return new ConditionalFieldBinding(rootView, toggle, fieldName, fieldRule, fieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
