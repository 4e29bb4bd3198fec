/*
 * Binds a layout holding a MaterialToolbar and a TabLayout under a plain View root. bind resolves
 * the toolbar first, then the tab layout, and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.meltadex.android.R;

/** View binding for a toolbar with tabs view markup. */
public final class ToolbarTabsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TabLayout tabLayout;

    private ToolbarTabsBinding(@NonNull View rootView,
                               @NonNull MaterialToolbar toolbar,
                               @NonNull TabLayout tabLayout) {

        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Each null lookup throws a NullPointerException whose message holds the resource name from
     * getResourceName. A view of another class under either id fails its cast with
     * ClassCastException.
     */
    @NonNull
    public static ToolbarTabsBinding bind(@NonNull View rootView) {

        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar_simple_tabs);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar_simple_tabs);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar_tab_layout);
        if (tabLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.toolbar_tab_layout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root stays uncast, so only the two children are type-checked.
        return new ToolbarTabsBinding(rootView, toolbar, tabLayout);
    }
}
