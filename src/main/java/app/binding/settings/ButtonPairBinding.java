/*
 * Binds a layout with two required Buttons, a LinearLayout row and a footer View, all found by
 * ViewIds beneath the root. The root is kept as a plain View with no cast, so bind accepts any
 * root type. Any missing child stops binding with a NullPointerException naming that child's
 * resource.
 */
package app.binding.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final View footerView;

  private ButtonPairBinding(@NonNull View root, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull LinearLayout buttonRow, @NonNull View footerView) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.buttonRow = buttonRow;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // Children are looked up in the order firstButton, secondButton, buttonRow, footerView. The
    // first null breaks out with id left on that child, so if secondButton and footerView are both
    // missing, the message names only secondButton.
    int id;
    missingId: {
      id = ViewIds.firstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.buttonRow;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = ViewIds.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new ButtonPairBinding(rootView, firstButton, secondButton, buttonRow, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
