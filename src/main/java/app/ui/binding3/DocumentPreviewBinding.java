/*
 * Gives typed access to a LinearLayout-rooted layout holding a nested image card header, a
 * DocumentPreview and four text views for title, subtitle, owner and date. bind resolves the
 * header first and wraps it through ImageCardBinding.bind. It then looks up the remaining children
 * one by one, jumping to a single error path on the first miss. The resulting holder keeps only
 * final references and does no work of its own.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.views.DocumentPreview;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a binding for an included layout rather than a plain view, so callers reach the
   * header's children through this object.
   */
  @NonNull
  public final ImageCardBinding header;

  @NonNull
  public final DocumentPreview preview;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView ownerView;

  @NonNull
  public final TextView dateView;

  private DocumentPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageCardBinding header,
      @NonNull DocumentPreview preview, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView ownerView, @NonNull TextView dateView) {
    this.rootView = rootView;
    this.header = header;
    this.preview = preview;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.ownerView = ownerView;
    this.dateView = dateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code DocumentPreviewBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code DocumentPreviewBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static DocumentPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.documentPreviewHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs right after the header lookup succeeds and before the preview lookup, so any
      // exception ImageCardBinding.bind throws reaches the caller ahead of any check on the later
      // children.
      ImageCardBinding binding_header = ImageCardBinding.bind(header);

      id = ViewIds.documentPreview;
      DocumentPreview preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = ViewIds.documentPreviewTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.documentPreviewSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.documentPreviewOwner;
      TextView ownerView = ViewBindings.findChildViewById(rootView, id);
      if (ownerView == null) {
        break missingId;
      }

      id = ViewIds.documentPreviewDate;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      // The root is cast, not checked; a root that is not a LinearLayout throws ClassCastException
      // here even after every child was found.
      return new DocumentPreviewBinding((LinearLayout) rootView, binding_header, preview, titleView,
          subtitleView, ownerView, dateView);
    }
    // id holds the last id assigned before the break, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
