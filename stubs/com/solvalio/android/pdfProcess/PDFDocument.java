// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdfProcess;

/**
 * The library's licence: the key the app registers. This stand-in has no way to check a key and
 * unlocks nothing with it.
 */
public class PDFDocument {

    private static String key;

    private PDFDocument() {
    }

    public static void setKey(String licenseKey) {
        key = licenseKey;
    }
}
