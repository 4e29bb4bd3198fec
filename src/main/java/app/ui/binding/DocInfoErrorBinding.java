/*
 * Exposes the single error text view of a FrameLayout-rooted layout; bind finds it by id or throws
 * an error naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class DocInfoErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorText;

  private DocInfoErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocInfoErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_doc_info_error;
      // Null here means no view with this id was found under rootView.
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a wrong root type shows up as
      // ClassCastException, not as the missing-view error.
      return new DocInfoErrorBinding((FrameLayout) rootView, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
