/*
 * Binds a setting row to two TextViews, one for the holder name and one for the value. The root
 * stays a plain, uncast View. bind checks the name before the value and throws on the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

/** View binding for a setting item view markup. */
public final class SettingItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView holderName;

    @NonNull
    public final TextView value;

    private SettingItemBinding(
            @NonNull View rootView, @NonNull TextView holderName, @NonNull TextView value) {

        this.rootView = rootView;
        this.holderName = holderName;
        this.value = value;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {

        // A missing child raises a NullPointerException whose message ends with the resource name
        // from getResourceName. For this lookup that name ends in id/tv_setting_holder_name.
        TextView holderName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_setting_holder_name);
        if (holderName == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.tv_setting_holder_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView value = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_setting_value);
        if (value == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_setting_value);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is passed uncast, so only the two TextView lookups can fail.
        return new SettingItemBinding(rootView, holderName, value);
    }
}
