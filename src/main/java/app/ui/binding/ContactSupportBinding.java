/*
 * Wraps an inflated card layout so code can reach its support button as a typed field instead of
 * searching the view tree each time. The static bind method checks that the button is present and
 * then builds the holder; if the button is absent it throws an exception that names the missing
 * ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class ContactSupportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button contactSupportButton;

  private ContactSupportBinding(@NonNull CardView rootView, @NonNull Button contactSupportButton) {
    this.rootView = rootView;
    this.contactSupportButton = contactSupportButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSupportBinding bind(@NonNull View view) {
    // Holds the ID of the lookup in progress, so the error branch can name whichever view was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_contact_support;
      Button contactSupportButton = ViewBindings.findChildViewById(view, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      return new ContactSupportBinding((CardView) view, contactSupportButton);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
