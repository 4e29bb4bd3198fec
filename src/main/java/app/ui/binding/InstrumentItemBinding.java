package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltadex.android.R;

/** View binding for an instrument item view markup. */
public final class InstrumentItemBinding implements k5.a_2 {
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
     * Any root type is accepted, but the icon must be an ImageView and the name a TextView; a
     * missing one throws NullPointerException naming its ID.
     */
    @NonNull
    public static InstrumentItemBinding bind(@NonNull View rootView) {

        ImageView icon = (ImageView) k5.b_2.a(rootView, R.id.instrument_icon);
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(R.id.instrument_icon);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView name = (TextView) k5.b_2.a(rootView, R.id.instrument_name);
        if (name == null) {
            String missingId = rootView.getResources().getResourceName(R.id.instrument_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new InstrumentItemBinding(rootView, icon, name);
    }
}
