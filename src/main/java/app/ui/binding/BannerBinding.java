/*
 * Binds the banner's action and description text views to fields. bind looks both up and fails
 * with the name of the first one missing. The root is kept as a plain View, so no cast is needed
 * and any view type can serve as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bannerAction;

  @NonNull
  public final TextView bannerDescription;

  private BannerBinding(@NonNull View rootView, @NonNull TextView bannerAction,
      @NonNull TextView bannerDescription) {
    this.rootView = rootView;
    this.bannerAction = bannerAction;
    this.bannerDescription = bannerDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_banner_action;
      TextView bannerAction = ViewBindings.findChildViewById(rootView, id);
      if (bannerAction == null) {
        break missingId;
      }

      // Reached only when the action view was found; if the action is missing, this lookup is
      // skipped entirely.
      id = R.id.tv_banner_description;
      TextView bannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (bannerDescription == null) {
        break missingId;
      }

      return new BannerBinding(rootView, bannerAction, bannerDescription);
    }
    // id is the last one assigned, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
