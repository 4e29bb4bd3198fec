/*
 * Holds typed references to the button and two text views of an action card whose root is a
 * LinearLayout, and instances are made only through bind. bind looks up each child by resource id
 * under the given root in a fixed order. It returns a binding with all three views filled, or
 * throws for the first one it cannot find. getRoot then returns that same root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class ActionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button action;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private ActionCardBinding(@NonNull LinearLayout root, @NonNull Button action,
      @NonNull TextView description, @NonNull TextView title) {
    this.root = root;
    this.action = action;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in the order button, description, title. If tv_description is absent, the title is
   * never searched and the message names tv_description. The root is cast only after all three
   * views are found, so a root that is not a LinearLayout fails with ClassCastException.
   */
  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.btn_action;
      Button action = (Button) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionCardBinding((LinearLayout) rootView, action, description, title);
    }
    // Reached only through a break. getResourceName returns the full name in package:type/entry
    // form, so the message ends with the entry name, such as tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
