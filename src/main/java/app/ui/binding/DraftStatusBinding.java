/*
 * Binds a draft-status layout so its single status text view is held as a typed field. bind
 * returns the holder when that text view exists inside the given root, and otherwise throws an
 * exception naming the missing resource ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DraftStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView draftStatusText;

  private DraftStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView draftStatusText) {
    this.rootView = rootView;
    this.draftStatusText = draftStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftStatusBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.tv_doc_status_draft;
      TextView draftStatusText = ViewBindings.findChildViewById(view, id);
      if (draftStatusText == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a LinearLayout fails
      // with a ClassCastException.
      return new DraftStatusBinding((LinearLayout) view, draftStatusText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
