/*
 * Binds a folder row: two image views, plus text views for the created date, name and inner item
 * count, all under a ConstraintLayout root. bind looks up the five children by id in order and
 * stops at the first absent one, reporting its resource name in a NullPointerException. When all
 * are found, it casts the root and builds the binding through the private constructor, which is
 * the only way instances are made.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meltadex.android.R;

public final class FolderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView itemsCount;

  private FolderItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull ImageView leadingIcon, @NonNull TextView createdDate, @NonNull TextView name,
      @NonNull TextView itemsCount) {
    this.root = root;
    this.icon = icon;
    this.leadingIcon = leadingIcon;
    this.createdDate = createdDate;
    this.name = name;
    this.itemsCount = itemsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // iv_folder_icon and iv_folder_leading_icon are also the first two ids TeamItemBinding
      // searches, so a layout that meets this binding's icon lookups also meets that one's.
      id = R.id.iv_folder_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_folder_leading_icon;
      ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.tv_dg_created_date;
      TextView createdDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createdDate == null) {
        break missingId;
      }

      id = R.id.tv_dg_name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The count view is searched last. A row that has every other view but lacks this one still
      // throws, and the message names tv_inner_items_count.
      id = R.id.tv_inner_items_count;
      TextView itemsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      return new FolderItemBinding((ConstraintLayout) rootView, icon, leadingIcon, createdDate,
          name, itemsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
