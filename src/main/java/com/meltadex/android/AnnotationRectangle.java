package com.meltadex.android;

/**
 * Where an annotation goes on a page, as the four values left, top, right and bottom.
 */
public class AnnotationRectangle {

    private final Float[] mValues;

    public AnnotationRectangle(Float[] values) {
        mValues = values;
    }

    public float getLeft() {
        return mValues[0];
    }

    public float getTop() {
        return mValues[1];
    }
}
