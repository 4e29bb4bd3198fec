/*
 * Holds a typed reference to the one required text view inside a FrameLayout root, so bind finds
 * it once and callers do not have to search for it again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class AddRoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addRoleText;

  private AddRoleBinding(@NonNull FrameLayout rootView, @NonNull TextView addRoleText) {
    this.rootView = rootView;
    this.addRoleText = addRoleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRoleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path below, and at that
    // point id still names the view that was not found.
    missingId: {
      id = R.id.tv_add_role;
      TextView addRoleText = ViewBindings.findChildViewById(rootView, id);
      if (addRoleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new AddRoleBinding((FrameLayout) rootView, addRoleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
