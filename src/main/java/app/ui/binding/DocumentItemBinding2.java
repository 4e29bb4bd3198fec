/*
 * Binds a document row layout to its divider, date text, title text and icon, plus the
 * ConstraintLayout root, which is exposed again as container. bind looks up the four children in
 * order and returns the holder only when every one exists; otherwise it throws an exception naming
 * the first missing resource ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class DocumentItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerItemDocument;

  @NonNull
  public final TextView documentDate;

  @NonNull
  public final TextView documentTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout container;

  private DocumentItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull View dividerItemDocument, @NonNull TextView documentDate,
      @NonNull TextView documentTitle, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.dividerItemDocument = dividerItemDocument;
    this.documentDate = documentDate;
    this.documentTitle = documentTitle;
    this.ivIcon = ivIcon;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentItemBinding2 bind(@NonNull View view) {
    int id;
    // Breaking out of this block is the only way to reach the error code below; a complete lookup
    // returns from inside it.
    missingId: {
      id = R.id.divider_item_document;
      View dividerItemDocument = ViewBindings.findChildViewById(view, id);
      if (dividerItemDocument == null) {
        break missingId;
      }

      id = R.id.document_date;
      TextView documentDate = ViewBindings.findChildViewById(view, id);
      if (documentDate == null) {
        break missingId;
      }

      id = R.id.document_title;
      TextView documentTitle = ViewBindings.findChildViewById(view, id);
      if (documentTitle == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(view, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Cast after all children are found, so a root that is not a ConstraintLayout fails with a
      // ClassCastException instead of the missing-ID message.
      ConstraintLayout container = (ConstraintLayout) view;

      return new DocumentItemBinding2((ConstraintLayout) view, dividerItemDocument, documentDate,
          documentTitle, ivIcon, container);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
