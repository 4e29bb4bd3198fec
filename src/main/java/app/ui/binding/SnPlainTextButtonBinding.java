/*
 * Binds any View root, kept uncast, to an ImageView and a TextView found by id beneath it. bind
 * looks up iv_sptb_arrow first and tv_sptb second. The first one not found ends the labeled block,
 * and its id's resource name becomes the NullPointerException message.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class SnPlainTextButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView text;

  private SnPlainTextButtonBinding(@NonNull View rootView, @NonNull ImageView arrow, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SnPlainTextButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_sptb_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_sptb;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // No cast is applied to the root, so a root of any View type is accepted as long as both
      // children are found.
      return new SnPlainTextButtonBinding(rootView, arrow, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
