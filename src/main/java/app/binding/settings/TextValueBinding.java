/*
 * Binds a layout made only of a TextView, which serves as both root and text. bind does no child
 * search.
 */
package app.binding.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

// Generated code. Avoid editing.
public final class TextValueBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private TextValueBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static TextValueBinding bind(@NonNull View rootView) {
    // Rejecting null up front keeps the non-null fields from silently holding null, since the cast
    // below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView text = (TextView) rootView;
    return new TextValueBinding((TextView) rootView, text);
  }
}
