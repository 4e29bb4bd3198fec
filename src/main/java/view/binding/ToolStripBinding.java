/*
 * Binds a LinearLayout holding five icon image views. bind looks up R.id.toolIconOne through
 * R.id.toolIconFive in order and returns a binding that exposes each one. Otherwise it throws a
 * NullPointerException naming the first id not found. PhotoPanelBinding calls it on the view it
 * finds at R.id.tools.
 */
package view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class ToolStripBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a LinearLayout, and getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolIconOne;

  @NonNull
  public final ImageView toolIconTwo;

  @NonNull
  public final ImageView toolIconThree;

  @NonNull
  public final ImageView toolIconFour;

  @NonNull
  public final ImageView toolIconFive;

  private ToolStripBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolIconOne,
      @NonNull ImageView toolIconTwo, @NonNull ImageView toolIconThree,
      @NonNull ImageView toolIconFour, @NonNull ImageView toolIconFive) {
    this.rootView = rootView;
    this.toolIconOne = toolIconOne;
    this.toolIconTwo = toolIconTwo;
    this.toolIconThree = toolIconThree;
    this.toolIconFour = toolIconFour;
    this.toolIconFive = toolIconFive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolStripBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw after it can still read the id that failed.
    int id;
    missingId: {
      id = R.id.toolIconOne;
      ImageView toolIconOne = ViewBindings.findChildViewById(rootView, id);
      if (toolIconOne == null) {
        break missingId;
      }

      id = R.id.toolIconTwo;
      ImageView toolIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (toolIconTwo == null) {
        break missingId;
      }

      id = R.id.toolIconThree;
      ImageView toolIconThree = ViewBindings.findChildViewById(rootView, id);
      if (toolIconThree == null) {
        break missingId;
      }

      id = R.id.toolIconFour;
      ImageView toolIconFour = ViewBindings.findChildViewById(rootView, id);
      if (toolIconFour == null) {
        break missingId;
      }

      id = R.id.toolIconFive;
      ImageView toolIconFive = ViewBindings.findChildViewById(rootView, id);
      if (toolIconFive == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with a ClassCastException
      // after all five icons were found.
      return new ToolStripBinding((LinearLayout) rootView, toolIconOne, toolIconTwo, toolIconThree,
          toolIconFour, toolIconFive);
    }
    // For example, if only toolIconThree is absent, the lookups stop there and the message carries
    // the resource name of R.id.toolIconThree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
