/*
 * Binds a title block rooted at a FrameLayout to an inner FrameLayout container, a title TextView
 * and a plain View under R.id.view9. bind resolves the three IDs in that order and throws a
 * NullPointerException naming the first one not found below the root. Otherwise it casts the root
 * to FrameLayout and stores it for getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DeleteAccountTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout deleteAccountContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Typed only as View, so callers get no widget-specific methods from it; the lookup requires
   * just that some view carries this ID.
   */
  @NonNull
  public final View view9;

  private DeleteAccountTitleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout deleteAccountContainer, @NonNull TextView titleText,
      @NonNull View view9) {
    this.rootView = rootView;
    this.deleteAccountContainer = deleteAccountContainer;
    this.titleText = titleText;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_account_container;
      FrameLayout deleteAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountContainer == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      return new DeleteAccountTitleBinding((FrameLayout) rootView, deleteAccountContainer,
          titleText, view9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
