/*
 * Binds a layout holding an UpgradeBannerContainer with id upgrade_container under an uncast root
 * View. bind throws a NullPointerException naming the resource if that container is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.app.banners.UpgradeBannerContainer;

/** View binding for the upgrade banner view markup. */
public final class UpgradeBannerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final UpgradeBannerContainer container;

    private UpgradeBannerBinding(@NonNull View rootView, @NonNull UpgradeBannerContainer container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UpgradeBannerBinding bind(@NonNull View rootView) {

        // The cast throws ClassCastException if the view with this id is not an
        // UpgradeBannerContainer or a subclass.
        UpgradeBannerContainer container =
                (UpgradeBannerContainer) ViewBindings.findChildViewById(rootView, R.id.upgrade_container);
        if (container == null) {
            String missingId = rootView.getResources().getResourceName(R.id.upgrade_container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is stored as found, with no type check.
        return new UpgradeBannerBinding(rootView, container);
    }
}
