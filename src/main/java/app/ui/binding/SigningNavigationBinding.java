/*
 * Binds the seven views of a navigation panel: two buttons, an EditorProgressView, a FrameLayout,
 * an ImageView and two text views. Its root is kept as plain View, so bind never casts it and
 * accepts any root class. Lookups follow a fixed order and break out of the labelled block at the
 * first absent view, whose id becomes a resource name for the NullPointerException. Only the full
 * set reaches the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.app.view.bottom_persistent_view.EditorProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SigningNavigationBinding implements ViewBinding {
  /**
   * Not narrowed to a layout type, so getRoot offers only View methods and callers needing a
   * specific layout class must cast it themselves.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final Button btnStartSigning;

  @NonNull
  public final EditorProgressView editorProgressView;

  /**
   * Held as a FrameLayout. The lookup enforces that class, so a view of another type under
   * fr_signing_navigation_next throws ClassCastException rather than being reported missing.
   */
  @NonNull
  public final FrameLayout frSigningNavigationNext;

  @NonNull
  public final ImageView ivSigningNavigationPrev;

  @NonNull
  public final TextView tvNextField;

  @NonNull
  public final TextView tvSigningNavigationCount;

  private SigningNavigationBinding(@NonNull View rootView, @NonNull Button btnComplete,
      @NonNull Button btnStartSigning, @NonNull EditorProgressView editorProgressView,
      @NonNull FrameLayout frSigningNavigationNext, @NonNull ImageView ivSigningNavigationPrev,
      @NonNull TextView tvNextField, @NonNull TextView tvSigningNavigationCount) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnStartSigning = btnStartSigning;
    this.editorProgressView = editorProgressView;
    this.frSigningNavigationNext = frSigningNavigationNext;
    this.ivSigningNavigationPrev = ivSigningNavigationPrev;
    this.tvNextField = tvNextField;
    this.tvSigningNavigationCount = tvSigningNavigationCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SigningNavigationBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    // With btn_start_signing and tv_next_field both absent, the break happens at btn_start_signing
    // and the message names only that id. Once that view exists, a later bind reports
    // tv_next_field.
    missingId: {
      id = R.id.btn_complete;
      Button btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_start_signing;
      Button btnStartSigning = ViewBindings.findChildViewById(rootView, id);
      if (btnStartSigning == null) {
        break missingId;
      }

      id = R.id.editor_progress_view;
      EditorProgressView editorProgressView = ViewBindings.findChildViewById(rootView, id);
      if (editorProgressView == null) {
        break missingId;
      }

      id = R.id.fr_signing_navigation_next;
      FrameLayout frSigningNavigationNext = ViewBindings.findChildViewById(rootView, id);
      if (frSigningNavigationNext == null) {
        break missingId;
      }

      id = R.id.iv_signing_navigation_prev;
      ImageView ivSigningNavigationPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivSigningNavigationPrev == null) {
        break missingId;
      }

      id = R.id.tv_next_field;
      TextView tvNextField = ViewBindings.findChildViewById(rootView, id);
      if (tvNextField == null) {
        break missingId;
      }

      id = R.id.tv_signing_navigation_count;
      TextView tvSigningNavigationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSigningNavigationCount == null) {
        break missingId;
      }

      return new SigningNavigationBinding(rootView, btnComplete, btnStartSigning,
          editorProgressView, frSigningNavigationNext, ivSigningNavigationPrev, tvNextField,
          tvSigningNavigationCount);
    }
    // getResourceName maps the id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
