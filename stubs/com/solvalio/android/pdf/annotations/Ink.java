// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

/**
 * A freehand drawing on a page (a drawn signature).
 */
public class Ink extends Annotation {
}
