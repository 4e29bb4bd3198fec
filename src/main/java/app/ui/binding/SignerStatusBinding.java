/*
 * Holds a status icon and an email text view for a signer row with a LinearLayout root. bind finds
 * the icon and then the email text, and throws an error naming the first one missing. The binding
 * is built only when both are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class SignerStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView signerStatusIcon;

  @NonNull
  public final TextView signerEmail;

  private SignerStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView signerStatusIcon,
      @NonNull TextView signerEmail) {
    this.rootView = rootView;
    this.signerStatusIcon = signerStatusIcon;
    this.signerEmail = signerEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignerStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_doc_info_signer_status;
      ImageView signerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (signerStatusIcon == null) {
        break missingId;
      }

      // Skipped entirely when the icon is missing, so in that case the error names the icon id.
      id = R.id.tv_doc_info_signer_email;
      TextView signerEmail = ViewBindings.findChildViewById(rootView, id);
      if (signerEmail == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step and throws ClassCastException for any other root
      // type.
      return new SignerStatusBinding((LinearLayout) rootView, signerStatusIcon, signerEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
