/*
 * Binds a LinearLayout-rooted layout holding a text input and an included toolbar. bind finds the
 * EditText and the toolbar's root by id, wraps the toolbar in a ToolbarBinding and builds the
 * instance. If either is missing, it throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.binding.settings.ToolbarBinding;
import com.meltadex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeclineMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDeclineMessage;

  /**
   * The toolbar's children are reached through this nested binding, not through fields of this
   * class.
   */
  @NonNull
  public final ToolbarBinding toolbarDecline;

  private DeclineMessageBinding(@NonNull LinearLayout rootView, @NonNull EditText etDeclineMessage,
      @NonNull ToolbarBinding toolbarDecline) {
    this.rootView = rootView;
    this.etDeclineMessage = etDeclineMessage;
    this.toolbarDecline = toolbarDecline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeclineMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_decline_message;
      EditText etDeclineMessage = ViewBindings.findChildViewById(rootView, id);
      if (etDeclineMessage == null) {
        break missingId;
      }

      id = R.id.toolbar_decline;
      View toolbarDecline = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDecline == null) {
        break missingId;
      }
      // Called only after the null check, so ToolbarBinding.bind always receives a view that was
      // found.
      ToolbarBinding binding_toolbarDecline = ToolbarBinding.bind(toolbarDecline);

      // The root must be a LinearLayout or this cast throws ClassCastException, and the cast runs
      // only after both lookups succeed.
      return new DeclineMessageBinding((LinearLayout) rootView, etDeclineMessage,
          binding_toolbarDecline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
