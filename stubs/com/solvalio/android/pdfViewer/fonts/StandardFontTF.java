// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdfViewer.fonts;

import android.content.res.AssetManager;

/**
 * The standard PDF fonts; the library reads their files through the app's assets.
 */
public class StandardFontTF {

    public static AssetManager mAssetMgr;

    private StandardFontTF() {
    }
}
