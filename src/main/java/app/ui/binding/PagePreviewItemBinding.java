/*
 * Binds a page preview item: a FrameLayout root holding a badge image, a shape-styled preview
 * image and an index text. bind looks up the three children in that order and throws on the first
 * one missing. It casts the root last, giving an immutable holder for one item view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.meltadex.android.R;

/** View binding for a page preview item view markup. */
public final class PagePreviewItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView badge;

    /**
     * Must be a ShapeableImageView or a subclass. A plain ImageView under this id fails the cast
     * in bind.
     */
    @NonNull
    public final ShapeableImageView preview;

    @NonNull
    public final TextView index;

    private PagePreviewItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView badge,
            @NonNull ShapeableImageView preview,
            @NonNull TextView index
    ) {

        this.rootView = rootView;
        this.badge = badge;
        this.preview = preview;
        this.index = index;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * A null lookup throws a NullPointerException whose message ends with the resource name from
     * getResourceName. A view of the wrong class throws ClassCastException at its cast.
     */
    @NonNull
    public static PagePreviewItemBinding bind(@NonNull View rootView) {

        ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_page_preview_badge);
        if (badge == null) {
            String missingId = rootView.getResources().getResourceName(R.id.iv_page_preview_badge);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ShapeableImageView preview = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.siv_preview);
        if (preview == null) {
            String missingId = rootView.getResources().getResourceName(R.id.siv_preview);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView index = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_page_preview_index);
        if (index == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_page_preview_index);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast runs after all lookups. A non-FrameLayout root therefore fails only once
        // all three children were found.
        return new PagePreviewItemBinding((FrameLayout) rootView, badge, preview, index);
    }
}
