/*
 * Gathers a button, an image and two text views under a LinearLayout root into final fields. bind
 * looks each id up once and stops at the first absent view, so the shared id can be turned into a
 * resource name for the NullPointerException. It casts the root only after all four lookups
 * succeed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendPassword;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SendPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnSendPassword,
      @NonNull ImageView ivImage, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSendPassword = btnSendPassword;
    this.ivImage = ivImage;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendPasswordBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.btn_send_password;
      Button btnSendPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPassword == null) {
        break missingId;
      }

      // ImageTextBinding looks up the same iv_image id. Each bind searches only under the root it
      // is given, so the shared id does not mix the two layouts' views.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of another class fails here with ClassCastException, and only after every child was
      // found.
      return new SendPasswordBinding((LinearLayout) rootView, btnSendPassword, ivImage,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
