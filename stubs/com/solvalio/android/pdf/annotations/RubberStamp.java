// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

/**
 * An image stamped onto a page (a signature photo).
 */
public class RubberStamp extends Annotation {
}
