// Stand-in for the PDF library (com.solvalio.android.pdf), which no registry serves.
package com.solvalio.android.pdf.annotations;

import android.graphics.RectF;

/**
 * An annotation of a PDF page: the rectangle it covers, in page coordinates.
 */
public abstract class Annotation {

    private RectF rectangle = new RectF();

    public RectF getRectangle() {
        return rectangle;
    }

    public void setRectangle(RectF rectangle) {
        this.rectangle = new RectF(rectangle);
    }
}
