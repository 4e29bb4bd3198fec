package com.meltadex.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file of the device (extra "sdcardFileName": its path), page below page, titled
 * with the file's name.
 */
public class ViewDocument extends FragmentActivity {

    public static final String EXTRA_SDCARD_FILE_NAME = "sdcardFileName";

    private LinearLayout mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mPages = new LinearLayout(this);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mPages.setBackgroundColor(Color.LTGRAY);
        scrollView.addView(mPages);
        setContentView(scrollView);

        String path = getIntent().getStringExtra(EXTRA_SDCARD_FILE_NAME);
        if (path == null) {
            showMessage("No document was given.");
            return;
        }
        File file = new File(path);
        setTitle(file.getName());
        try {
            showPages(file);
        } catch (IOException | RuntimeException e) {
            showMessage("This document cannot be opened.");
        }
    }

    private void showPages(File file) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = null;
        try {
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(this);
                image.setImageBitmap(bitmap);
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 8;
                mPages.addView(image, params);
            }
        } finally {
            if (renderer != null) renderer.close();
            descriptor.close();
        }
    }

    private void showMessage(String message) {
        TextView text = new TextView(this);
        text.setText(message);
        text.setPadding(32, 32, 32, 32);
        mPages.addView(text);
    }
}
