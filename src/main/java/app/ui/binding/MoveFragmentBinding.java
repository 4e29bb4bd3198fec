/*
 * Binds a LinearLayout root to a ProgressBar and a RecyclerView found beneath it by id. bind
 * checks the progress bar first, so when both are absent the NullPointerException names
 * pb_move_fragment. Only when both exist is the root cast and the binding built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class MoveFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The constructor takes progressBar before contentList, the reverse of the field order; the
   * distinct types keep a swapped call from compiling.
   */
  private MoveFragmentBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pb_move_fragment;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_content_for_placing_items;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      return new MoveFragmentBinding((LinearLayout) rootView, progressBar, contentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
