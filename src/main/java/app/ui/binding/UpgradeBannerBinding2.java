/*
 * Binds a view tree to its one UpgradeBannerView child, banner_upgrade, keeping the root as a
 * plain View with no cast.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.meltadex.android.R;
import com.meltadex.app.app.banners.upgrade.UpgradeBannerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradeBannerBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final UpgradeBannerView bannerUpgrade;

  private UpgradeBannerBinding2(@NonNull View rootView, @NonNull UpgradeBannerView bannerUpgrade) {
    this.rootView = rootView;
    this.bannerUpgrade = bannerUpgrade;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A single lookup, so any failure names banner_upgrade. The root needs no particular class, but
   * it must be a ViewGroup for the child search to find anything.
   */
  @NonNull
  public static UpgradeBannerBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.banner_upgrade;
      UpgradeBannerView bannerUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (bannerUpgrade == null) {
        break missingId;
      }

      // No cast is applied, so this cannot fail with a ClassCastException.
      return new UpgradeBannerBinding2(rootView, bannerUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
