/*
 * Binds a document list row under a ConstraintLayout root: a divider, date and title text, a
 * custom document preview view, an image, a spinner progress view and a roles label. bind searches
 * the children by id in a fixed order. It throws a NullPointerException with the resource name of
 * the first child it cannot find. Otherwise it returns a binding whose layout field and root are
 * the same view. The casts fix each widget type, so a child of another class under one of these
 * ids fails with ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.meltadex.android.R;
import com.meltadex.views.DocumentPreview;

public final class DocumentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView documentDate;

  @NonNull
  public final DocumentPreview documentPreview;

  @NonNull
  public final TextView documentTitle;

  @NonNull
  public final ImageView image;

  /**
   * Holds rootView itself, not a child, so layout and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final SpinKitView progress;

  @NonNull
  public final TextView allRoles;

  private DocumentItemBinding(@NonNull ConstraintLayout root, @NonNull View divider,
      @NonNull TextView documentDate, @NonNull DocumentPreview documentPreview,
      @NonNull TextView documentTitle, @NonNull ImageView image, @NonNull ConstraintLayout layout,
      @NonNull SpinKitView progress, @NonNull TextView allRoles) {
    this.root = root;
    this.divider = divider;
    this.documentDate = documentDate;
    this.documentPreview = documentPreview;
    this.documentTitle = documentTitle;
    this.image = image;
    this.layout = layout;
    this.progress = progress;
    this.allRoles = allRoles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Example: if document_title is missing, the divider, document_date and document_preview_sn have
   * already been found. imageView7 and the later ids are never searched, and the message ends with
   * the document_title entry name.
   */
  @NonNull
  public static DocumentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.divider_item_document;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.document_date;
      TextView documentDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentDate == null) {
        break missingId;
      }

      id = R.id.document_preview_sn;
      DocumentPreview documentPreview = (DocumentPreview) ViewBindings.findChildViewById(rootView, id);
      if (documentPreview == null) {
        break missingId;
      }

      id = R.id.document_title;
      TextView documentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This cast sits between the image and progress lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when the first five children
      // exist, and the missing-view checks for the last two are never reached.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.sk_item_documents_progress;
      SpinKitView progress = (SpinKitView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_all_roles;
      TextView allRoles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (allRoles == null) {
        break missingId;
      }

      return new DocumentItemBinding((ConstraintLayout) rootView, divider, documentDate,
          documentPreview, documentTitle, image, layout, progress, allRoles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
