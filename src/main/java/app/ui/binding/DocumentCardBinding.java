/*
 * Binds a document card: an arrow image, a shaped preview image, and text views for the name,
 * fields, pages and signer count, all under a ConstraintLayout root. bind fetches the six children
 * by id in the order the fields are declared and casts each one to its declared widget type. It
 * returns a filled binding only when all six are present. The first absent id ends the search and
 * is reported by name in a NullPointerException, and views after it are never searched.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltadex.android.R;

public final class DocumentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView arrow;

  /**
   * Typed as ShapeableImageView, so the view under siv_preview must be that class or a subclass.
   */
  @NonNull
  public final ShapeableImageView preview;

  @NonNull
  public final TextView docName;

  @NonNull
  public final TextView fieldsInfo;

  @NonNull
  public final TextView pagesInfo;

  @NonNull
  public final TextView signerCount;

  private DocumentCardBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrow,
      @NonNull ShapeableImageView preview, @NonNull TextView docName,
      @NonNull TextView fieldsInfo, @NonNull TextView pagesInfo, @NonNull TextView signerCount) {
    this.root = root;
    this.arrow = arrow;
    this.preview = preview;
    this.docName = docName;
    this.fieldsInfo = fieldsInfo;
    this.pagesInfo = pagesInfo;
    this.signerCount = signerCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Nothing is cached: each call repeats all six lookups on the given rootView and builds a new
   * binding.
   */
  @NonNull
  public static DocumentCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.siv_preview;
      // A view that exists under this id but is a plain ImageView fails this cast with
      // ClassCastException rather than taking the missing-view path.
      ShapeableImageView preview = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView docName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (docName == null) {
        break missingId;
      }

      id = R.id.tv_fields_info;
      TextView fieldsInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldsInfo == null) {
        break missingId;
      }

      id = R.id.tv_pages_info;
      TextView pagesInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pagesInfo == null) {
        break missingId;
      }

      id = R.id.tv_signer_count;
      TextView signerCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signerCount == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a wrong root type surfaces only once every
      // child has been found.
      return new DocumentCardBinding((ConstraintLayout) rootView, arrow, preview, docName,
          fieldsInfo, pagesInfo, signerCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
