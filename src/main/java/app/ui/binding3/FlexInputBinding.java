/*
 * Gives typed access to a layout with an icon, a FlexboxLayout for chips, a Material
 * TextInputLayout and an error TextView. bind checks the four children in that order and builds
 * the holder only when all of them exist. Otherwise it throws a NullPointerException naming the
 * first missing one. The root is kept as a plain View, so no cast of the root is done.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlexInputBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns a View and bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FlexboxLayout chipsLayout;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView errorView;

  private FlexInputBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull FlexboxLayout chipsLayout, @NonNull TextInputLayout inputLayout,
      @NonNull TextView errorView) {
    this.rootView = rootView;
    this.icon = icon;
    this.chipsLayout = chipsLayout;
    this.inputLayout = inputLayout;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code FlexInputBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code FlexInputBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static FlexInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which id the error reports when several children are missing. With both
      // the chips layout and the error view absent, the message names ViewIds.flexInputChips.
      id = ViewIds.flexInputIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.flexInputChips;
      FlexboxLayout chipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipsLayout == null) {
        break missingId;
      }

      id = ViewIds.flexInputInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.flexInputError;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new FlexInputBinding(rootView, icon, chipsLayout, inputLayout, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
