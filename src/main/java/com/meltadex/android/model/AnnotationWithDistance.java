package com.meltadex.android.model;

import com.solvalio.android.pdf.annotations.Annotation;

/**
 * An annotation of a page and its distance from a point (a tap), as found by the nearest-annotation
 * search.
 */
public class AnnotationWithDistance {

    private final Annotation mAnnotation;
    private final float mDistance;

    public AnnotationWithDistance(Annotation annotation, float distance) {
        mAnnotation = annotation;
        mDistance = distance;
    }

    public Annotation getAnnotation() {
        return mAnnotation;
    }

    public float getDistance() {
        return mDistance;
    }
}
