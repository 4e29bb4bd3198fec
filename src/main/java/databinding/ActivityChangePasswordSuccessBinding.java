package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the views of its layout, looked up by id.
 */
public final class ActivityChangePasswordSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button doneButton;

  private ActivityChangePasswordSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.image = image;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_change_password_success;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.btn_change_password_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      return new ActivityChangePasswordSuccessBinding((LinearLayout) rootView, image, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
