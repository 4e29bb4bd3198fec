/*
 * Binds a list item view to its icon and name. The root stays a plain View, so a root of any class
 * is accepted. bind checks the icon before the name and throws on the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/** View binding for an instrument item view markup. */
public final class InstrumentItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    private InstrumentItemBinding(
            @NonNull View rootView, @NonNull ImageView icon, @NonNull TextView name) {

        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A missing child throws a NullPointerException whose message ends with its resource name from
     * getResourceName. A child of the wrong class throws ClassCastException at its cast.
     */
    @NonNull
    public static InstrumentItemBinding bind(@NonNull View rootView) {

        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.instrument_icon);
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(R.id.instrument_icon);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.instrument_name);
        if (name == null) {
            String missingId = rootView.getResources().getResourceName(R.id.instrument_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is stored uncast, so this binding never fails on the root's type.
        return new InstrumentItemBinding(rootView, icon, name);
    }
}
