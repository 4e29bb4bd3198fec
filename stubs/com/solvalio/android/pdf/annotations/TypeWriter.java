// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

/**
 * Text typed onto a page: a FreeText without border or background.
 */
public class TypeWriter extends FreeText {

    public TypeWriter(String contents) {
        super(contents);
    }
}
