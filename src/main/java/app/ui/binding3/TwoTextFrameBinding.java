/*
 * Maps a FrameLayout holding a title and a subtitle TextView to typed fields. bind() finds the
 * title and then the subtitle, and throws a NullPointerException naming the first one missing.
 * SignFormBinding uses it for its field section.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoTextFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private TwoTextFrameBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextFrameBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.frameTitle;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.frameSubtitle;
      final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even after both
      // children are found.
      return new TwoTextFrameBinding((FrameLayout) rootView, titleText, subtitleText);
    }
    // If only the subtitle is absent, id holds ViewIds.frameSubtitle here, so the message names
    // that resource.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
