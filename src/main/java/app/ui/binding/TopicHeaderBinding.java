/*
 * Binds a topic header rooted at a LinearLayout to its title TextView and a plain View under
 * R.id.view10. bind checks the title first and then that view, throwing a NullPointerException
 * with the resource name of the first one missing. Otherwise it returns a binding holding the root
 * cast to LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class TopicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  /**
   * Typed as plain View, so any widget under this ID satisfies the lookup.
   */
  @NonNull
  public final View view10;

  private TopicHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull View view10) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_topic_title_header;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      return new TopicHeaderBinding((LinearLayout) rootView, titleView, view10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
