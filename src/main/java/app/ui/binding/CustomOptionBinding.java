/*
 * Binds a custom-option row made of a checkbox, an editable name field and a text label. All three
 * are found beneath a root that must be a LinearLayout and are kept in public final fields next to
 * that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chCustomOption;

  @NonNull
  public final EditText etCustomOptionName;

  @NonNull
  public final TextView textView14;

  private CustomOptionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chCustomOption,
      @NonNull EditText etCustomOptionName, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.chCustomOption = chCustomOption;
    this.etCustomOptionName = etCustomOptionName;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up ch_custom_option, then et_custom_option_name, then textView14, stopping at the first
   * null. For example, with the checkbox and edit field present but textView14 absent, the message
   * names textView14. With all three absent, it names ch_custom_option.
   */
  @NonNull
  public static CustomOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ch_custom_option;
      CheckBox chCustomOption = ViewBindings.findChildViewById(rootView, id);
      if (chCustomOption == null) {
        break missingId;
      }

      id = R.id.et_custom_option_name;
      EditText etCustomOptionName = ViewBindings.findChildViewById(rootView, id);
      if (etCustomOptionName == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // The cast is reached only after all three lookups succeed. A root of another class
      // therefore fails with a ClassCastException instead of the missing-view
      // NullPointerException.
      return new CustomOptionBinding((LinearLayout) rootView, chCustomOption, etCustomOptionName,
          textView14);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
