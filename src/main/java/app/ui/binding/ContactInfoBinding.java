/*
 * Wraps an inflated contact-info layout whose root is a LinearLayout and exposes four of its
 * children as final fields: the phone field, the email block, the email text and the address text.
 * The static bind method looks up each child by resource ID and stops at the first one that is
 * absent. When all four are present, it builds the instance through the private constructor.
 * getRoot returns the same root that was passed to bind, cast to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class ContactInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final FrameLayout emailBlock;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final EditText phoneField;

  private ContactInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView addressView,
      @NonNull FrameLayout emailBlock, @NonNull TextView emailView, @NonNull EditText phoneField) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.emailBlock = emailBlock;
    this.emailView = emailView;
    this.phoneField = phoneField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first missing view. For example,
    // if edt_phone resolves but fl_email_block does not, the message reads like "Missing required
    // view with ID: package:id/fl_email_block".
    int id;
    missingId: {
      id = R.id.edt_phone;
      EditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.fl_email_block;
      FrameLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      return new ContactInfoBinding((LinearLayout) rootView, addressView, emailBlock, emailView,
          phoneField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
