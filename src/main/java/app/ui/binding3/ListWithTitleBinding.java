/*
 * Maps a LinearLayout holding a RecyclerView and a title TextView to typed fields. bind() looks
 * for the list first and then the title, and throws a NullPointerException naming the first
 * missing view's resource.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private ListWithTitleBinding(@NonNull final LinearLayout rootView,
      @NonNull final RecyclerView recyclerView, @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithTitleBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.titledList;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new ListWithTitleBinding((LinearLayout) rootView, recyclerView, titleText);
    }
    // The id shows which lookup failed: it is still ViewIds.titledList if the list was missing,
    // and ViewIds.listTitle if only the title was.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
