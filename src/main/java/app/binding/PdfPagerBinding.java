package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.editor.ui.views.PdfViewPager;
import resourceids.ViewIds;

/**
 * ViewBinding for the PDF pager layout.
 */
public final class PdfPagerBinding implements ViewBinding {

    /**
     * Kept as a plain View, so bind accepts any root type without a cast.
     */
    @NonNull
    private final View rootView;

    /** Root view (View). Satisfies ViewBinding.getRoot(). */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public final PdfViewPager pdfPager;


    private PdfPagerBinding(
            @NonNull View rootView,
            @NonNull PdfViewPager pdfPager
    ) {
        this.rootView = rootView;
        this.pdfPager = pdfPager;
    }

    /**
     * Only pdfPager is required. The found view must be a PdfViewPager, because assigning the
     * generic result checks the type and throws ClassCastException if it differs.
     */
    @NonNull
    public static PdfPagerBinding bind(@NonNull View rootView) {
        // Looks up every referenced view by its resource ID.
        // Missing IDs throw NullPointerException immediately — never silently return null.

        PdfViewPager pdfPager;
        int pdfPagerId = ViewIds.pdfPager;
        pdfPager = ViewBindings.findChildViewById(rootView, pdfPagerId);
        if (pdfPager == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " +
                    rootView.getResources().getResourceName(pdfPagerId));
        }

        return new PdfPagerBinding(
                rootView,
                pdfPager
        );
    }
}
