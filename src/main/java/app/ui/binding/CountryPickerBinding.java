/*
 * Wraps a country picker layout. bind finds a divider, a text input layout, a RecyclerView, a
 * "nothing selected" text view and a title under the root, and stores them with the root in final
 * fields. The root is exposed twice, through getRoot() and through verticalLayout, and both refer
 * to one LinearLayout. A missing child ends the lookup chain early with a NullPointerException
 * that carries that child's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

public final class CountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final RecyclerView rvCountries;

  /**
   * Same object as rootView. bind fills it from the cast root, not from a lookup, so it can never
   * be reported as missing on its own.
   */
  @NonNull
  public final LinearLayout verticalLayout;

  @NonNull
  public final TextView tvCountryNothingSelected;

  @NonNull
  public final TextView tvTitle;

  private CountryPickerBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextInputLayout inputLayoutName, @NonNull RecyclerView rvCountries,
      @NonNull LinearLayout verticalLayout, @NonNull TextView tvCountryNothingSelected,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputLayoutName = inputLayoutName;
    this.rvCountries = rvCountries;
    this.verticalLayout = verticalLayout;
    this.tvCountryNothingSelected = tvCountryNothingSelected;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // Typed as plain View, so any view class carrying the divider id satisfies this lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_layout_name;
      TextInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      id = R.id.rv_countries;
      RecyclerView rvCountries = ViewBindings.findChildViewById(rootView, id);
      if (rvCountries == null) {
        break missingId;
      }

      // Nothing is looked up or null-checked here. A root that is not a LinearLayout throws
      // ClassCastException on this line, before the two text views are searched.
      LinearLayout verticalLayout = (LinearLayout) rootView;

      id = R.id.tv_country_nothing_selected;
      TextView tvCountryNothingSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryNothingSelected == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CountryPickerBinding((LinearLayout) rootView, divider, inputLayoutName,
          rvCountries, verticalLayout, tvCountryNothingSelected, tvTitle);
    }
    // Reached only through a break, with id left at the failed lookup. For example, if
    // rv_countries is absent, id still holds R.id.rv_countries and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
