/*
 * Binds a folder row: two image views and three text views under a ConstraintLayout root. Each is
 * looked up by id once, checked for presence in a fixed order, and stored in a public final field.
 * The first missing id ends the labelled block and is reported by name in a NullPointerException.
 * The root is cast only on the success path.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FolderItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFolderIcon;

  @NonNull
  public final ImageView ivFolderLeadingIcon;

  @NonNull
  public final TextView tvFolderDate;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvInnerItemsCount;

  private FolderItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFolderIcon,
      @NonNull ImageView ivFolderLeadingIcon, @NonNull TextView tvFolderDate,
      @NonNull TextView tvFolderName, @NonNull TextView tvInnerItemsCount) {
    this.rootView = rootView;
    this.ivFolderIcon = ivFolderIcon;
    this.ivFolderLeadingIcon = ivFolderLeadingIcon;
    this.tvFolderDate = tvFolderDate;
    this.tvFolderName = tvFolderName;
    this.tvInnerItemsCount = tvInnerItemsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding2 bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    // Order matters for the error: with tv_folder_date and tv_folder_name both absent, the break
    // happens at tv_folder_date, so only that name is reported.
    missingId: {
      id = R.id.iv_folder_icon;
      ImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderIcon == null) {
        break missingId;
      }

      id = R.id.iv_folder_leading_icon;
      ImageView ivFolderLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderLeadingIcon == null) {
        break missingId;
      }

      id = R.id.tv_folder_date;
      TextView tvFolderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderDate == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_inner_items_count;
      TextView tvInnerItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerItemsCount == null) {
        break missingId;
      }

      // Each field is fixed at construction. A changed view tree needs a fresh bind call, since
      // the holder never looks views up again.
      return new FolderItemBinding2((ConstraintLayout) rootView, ivFolderIcon, ivFolderLeadingIcon,
          tvFolderDate, tvFolderName, tvInnerItemsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null is what lets bind's @NonNull result hold on every
    // normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
