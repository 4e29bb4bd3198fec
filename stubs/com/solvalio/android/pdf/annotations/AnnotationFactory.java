// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

/**
 * Makes new annotations.
 */
public class AnnotationFactory {

    private AnnotationFactory() {
    }

    public static TypeWriter createTypeWriter(String contents) {
        return new TypeWriter(contents);
    }
}
