/*
 * Binds a layout whose root is a single TextView, with text and root referring to the same view.
 * There is no child lookup and so no missing-id error.
 */
package app.binding.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

// Generated code. Avoid editing.
public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private TextOnlyBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView. A root of any other View type fails at
    // the TextView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView text = (TextView) rootView;
    return new TextOnlyBinding((TextView) rootView, text);
  }
}
