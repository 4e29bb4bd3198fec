/*
 * Holds the content, date and time text views of one history row with a RelativeLayout root. bind
 * finds them in that order and builds the binding only if all three exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class HistoryEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyContent;

  @NonNull
  public final TextView historyDate;

  @NonNull
  public final TextView historyTime;

  private HistoryEntryBinding(@NonNull RelativeLayout rootView, @NonNull TextView historyContent,
      @NonNull TextView historyDate, @NonNull TextView historyTime) {
    this.rootView = rootView;
    this.historyContent = historyContent;
    this.historyDate = historyDate;
    this.historyTime = historyTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryEntryBinding bind(@NonNull View rootView) {
    int id;
    // For example, if only the time view is missing, the first two lookups succeed, id becomes the
    // time view's id, and the error message names that id.
    missingId: {
      id = R.id.tv_history_content;
      TextView historyContent = ViewBindings.findChildViewById(rootView, id);
      if (historyContent == null) {
        break missingId;
      }

      id = R.id.tv_history_date;
      TextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.tv_history_time;
      TextView historyTime = ViewBindings.findChildViewById(rootView, id);
      if (historyTime == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after every child check, so a wrong root type raises
      // ClassCastException rather than the missing-view error.
      return new HistoryEntryBinding((RelativeLayout) rootView, historyContent, historyDate,
          historyTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
