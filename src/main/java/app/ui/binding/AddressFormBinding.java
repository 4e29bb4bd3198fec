/*
 * Gathers the address form's six text input layouts, country dropdown, save footer and toolbar
 * into one object, so callers read fields instead of searching the view tree. bind looks each view
 * up in a fixed order and stops at the first one missing, then reports it by resource name. Once
 * all views are found, it builds the instance with the root cast to ConstraintLayout. The toolbar
 * is the one entry held as a nested binding, built from the found include view by
 * ToolbarBinding.bind. Instances never change after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.settings.ToolbarBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

public final class AddressFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout apartmentLayout;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final TextInputLayout streetLayout;

  @NonNull
  public final TextInputLayout zipLayout;

  @NonNull
  public final SnActionFooter saveAddressFooter;

  /**
   * A nested binding for the toolbar include, not the raw view; the toolbar's own children are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * countryInput and countryLayout are looked up separately by their own ids, so if either one is
   * missing, bind fails.
   */
  @NonNull
  public final AutoCompleteTextView countryInput;

  private AddressFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout apartmentLayout, @NonNull TextInputLayout cityLayout,
      @NonNull TextInputLayout countryLayout, @NonNull TextInputLayout stateLayout,
      @NonNull TextInputLayout streetLayout, @NonNull TextInputLayout zipLayout,
      @NonNull SnActionFooter saveAddressFooter, @NonNull ToolbarBinding toolbar,
      @NonNull AutoCompleteTextView countryInput) {
    this.rootView = rootView;
    this.apartmentLayout = apartmentLayout;
    this.cityLayout = cityLayout;
    this.countryLayout = countryLayout;
    this.stateLayout = stateLayout;
    this.streetLayout = streetLayout;
    this.zipLayout = zipLayout;
    this.saveAddressFooter = saveAddressFooter;
    this.toolbar = toolbar;
    this.countryInput = countryInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressFormBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a null result breaks out of this block, id
    // still holds the failed view's id. For example, if the zip layout is missing, the five
    // layouts before it have passed, and the footer, toolbar and country steps never run.
    missingId: {
      id = R.id.input_layout_apartment;
      TextInputLayout apartmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (apartmentLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_city;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_country;
      TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_state;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_street;
      TextInputLayout streetLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_zip;
      TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = R.id.snaf_save_new_address;
      SnActionFooter saveAddressFooter = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressFooter == null) {
        break missingId;
      }

      id = R.id.toolbar_personal_address;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after the null check above, so ToolbarBinding.bind is never given null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_country;
      AutoCompleteTextView countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      return new AddressFormBinding((ConstraintLayout) rootView, apartmentLayout, cityLayout,
          countryLayout, stateLayout, streetLayout, zipLayout, saveAddressFooter,
          binding_toolbar, countryInput);
    }
    // getResourceName turns the id into its full name, in package:id/entry form, so the message
    // names the missing view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
