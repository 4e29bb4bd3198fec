/*
 * Binds a loading indicator, made of a SpinKitView spinner and a text view, under a LinearLayout
 * root. bind looks up the spinner first and then the text, and throws an error naming whichever is
 * missing first. Both must exist for an instance to be built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.ybq.android.spinkit.SpinKitView;
import com.meltadex.android.R;

public final class DocInfoLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SpinKitView loadingSpinner;

  @NonNull
  public final TextView loadingText;

  private DocInfoLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull SpinKitView loadingSpinner, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocInfoLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spin_kit_doc_info_block;
      SpinKitView loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // If the spinner lookup failed, this step is never reached and the error names the spinner
      // id.
      id = R.id.tv_doc_info_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout, even when both children
      // were found.
      return new DocInfoLoadingBinding((LinearLayout) rootView, loadingSpinner, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
