/*
 * Binds a team row with two image views, a separator, and text views for the creation date and
 * name, all under a ConstraintLayout root. bind finds the five children by id in order. The first
 * absent one ends the search and its resource name goes into a NullPointerException. When all five
 * are present, the private constructor stores them.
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

public final class TeamItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView leadingIcon;

  /**
   * Looked up under textView13 but typed only as View, so no cast checks that it is a text view.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView name;

  private TeamItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull ImageView leadingIcon, @NonNull View separator, @NonNull TextView createdDate,
      @NonNull TextView name) {
    this.root = root;
    this.icon = icon;
    this.leadingIcon = leadingIcon;
    this.separator = separator;
    this.createdDate = createdDate;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TeamItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Uses the same two icon ids as FolderItemBinding; only the three later lookups use ids
      // specific to this row.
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

      id = R.id.textView13;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_team_created_date;
      TextView createdDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createdDate == null) {
        break missingId;
      }

      id = R.id.tv_team_name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root cast here throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new TeamItemBinding((ConstraintLayout) rootView, icon, leadingIcon, separator,
          createdDate, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
