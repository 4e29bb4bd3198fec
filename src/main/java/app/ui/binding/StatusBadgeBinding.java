/*
 * Binds a status badge layout to its icon and status text. inflate adds the badge layout to the
 * given parent and then binds against that parent, so the returned root is the parent rather than
 * a new view. bind throws an exception naming the first missing resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;

public final class StatusBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView status;

  private StatusBadgeBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.icon = icon;
    this.status = status;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to the parent,
    // which is why the lookups below search the parent.
    inflater.inflate(com.meltadex.android.R.layout.view_status_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static StatusBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon ID comes from a different R class than the status ID below; both are searched
      // under the same root.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new StatusBadgeBinding(rootView, icon, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
