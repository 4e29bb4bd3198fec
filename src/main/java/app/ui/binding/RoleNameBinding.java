/*
 * Binds a role-name input made of a TextInputLayout and an AutoCompleteTextView, keeping the root
 * as a plain View with no cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;

public final class RoleNameBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout roleNameLayout;

  @NonNull
  public final AutoCompleteTextView roleNameInput;

  private RoleNameBinding(@NonNull View rootView,
      @NonNull TextInputLayout roleNameLayout, @NonNull AutoCompleteTextView roleNameInput) {
    this.rootView = rootView;
    this.roleNameLayout = roleNameLayout;
    this.roleNameInput = roleNameInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names don't follow the ids: roleNameLayout comes from input_layout_role_name and
      // roleNameInput from tv_role_name, so renaming a field doesn't change the lookup.
      id = R.id.input_layout_role_name;
      TextInputLayout roleNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (roleNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      AutoCompleteTextView roleNameInput = ViewBindings.findChildViewById(rootView, id);
      if (roleNameInput == null) {
        break missingId;
      }

      return new RoleNameBinding(rootView, roleNameLayout, roleNameInput);
    }
    // If either lookup fails, id holds the one tried last, and its name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
