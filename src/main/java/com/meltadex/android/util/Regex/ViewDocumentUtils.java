/*
 * Geometry helpers for picking the annotation nearest to a tap on a document page.
 * findTheClosestAnnotation walks the list and measures each annotation's rectangle with
 * DistancePointToRectangle, which uses DistancePointToPoint when the tap lies diagonally off a
 * corner. The result pairs the winning annotation with its distance. It is null when nothing lies
 * within range.
 */
package com.meltadex.android.util.Regex;

import android.graphics.Point;
import android.graphics.RectF;

import com.solvalio.android.pdf.annotations.Annotation;
import com.meltadex.android.model.AnnotationWithDistance;
import com.meltadex.android.util.DebugLog;

import java.util.List;

public class ViewDocumentUtils {

    final String TAG = getClass().getSimpleName();

    /**
     * Returns null for a null tap, a null list or an empty list.
     */
    public static AnnotationWithDistance findTheClosestAnnotation(Point tap_location,
                                                                 List<Annotation> annotations, float max_distance_range)
    {
        if(tap_location == null ||
                annotations == null ||
                annotations.size() == 0) return null;

        // Starting at the largest float lets the first measured annotation become the first
        // candidate.
        float minDistance = Float.MAX_VALUE;

        Annotation mostClosestAnnotation = null;

        for(Annotation annotation : annotations)
        {
            RectF rectf = annotation.getRectangle();

            float curDistance = DistancePointToRectangle(tap_location, rectf);

            // The strict comparison means that on equal distances the earlier annotation in the
            // list wins.
            if(curDistance < minDistance) {
                minDistance = curDistance;
                mostClosestAnnotation = annotation;
            }

            // A distance of zero means the tap is inside or on the edge, so nothing can be closer.
            // The first containing annotation wins and the rest are not checked.
            if(curDistance == 0) break;
        }

        // The range is inclusive: with a maximum of 20, an annotation exactly 20 away is still
        // returned.
        if(minDistance > max_distance_range) return null;

        return new AnnotationWithDistance(mostClosestAnnotation, minDistance);
    }

    public static float
    DistancePointToPoint(Point point_1, Point point_2)
    {
        // Euclidean distance, for example from (0,0) to (3,4) gives 5.
        return (float)Math.sqrt(Math.pow(point_2.x-point_1.x,2) + Math.pow(point_2.y - point_1.y,2));
    }

    /**
     * Splits the plane into nine regions around the rectangle. In a corner region it returns the
     * straight-line distance to that corner; beside a side it returns the gap along one axis;
     * inside it returns 0. Example: for x from 10 to 20 and y from 5 to 15, the point (25,10)
     * gives 5, and (25,20) gives about 7.07 to the corner (20,15).
     */
    public static float
    DistancePointToRectangle(Point point, final RectF rectF)
    {
        // Orders the edges so that xMin is at most xMax and yMin at most yMax, whichever way the
        // RectF is oriented. The casts truncate, so a left edge of 10.7 becomes 10. The
        // constructor reads the captured rectF rather than its argument; the only call passes that
        // same object.
        class Rect{
            public int xMin;
            public int xMax;
            public int yMin;
            public int yMax;
            Rect(RectF mRectF){
                if(rectF.left < rectF.right)
                {
                    xMin = (int)(rectF.left );
                    xMax = (int)(rectF.right );
                }else{
                    xMin = (int)(rectF.right );
                    xMax = (int)(rectF.left );
                }

                if(rectF.bottom < rectF.top)
                {
                    yMin = (int)(rectF.bottom);
                    yMax = (int)(rectF.top);
                }else
                {
                    yMin = (int)(rectF.top);
                    yMax = (int)(rectF.bottom);
                }
                // Logs once per measured annotation, so a single tap logs once for each annotation
                // checked.
                DebugLog.d("ViewDocumentUtils", "ViewDocumentUtils " + point.toString() + " " + this.toString());
            }
            @Override
            public String toString() {
                return "Rect{" +
                        "xMin=" + xMin +
                        ", xMax=" + xMax +
                        ", yMin=" + yMin +
                        ", yMax=" + yMax +
                        '}';
            }
        }

        Rect rect = new Rect(rectF);

        if(point.x  < rect.xMin )            //тут точка левее прямоугольника
        {
            if(point.y < rect.yMin )         //тут она левее-выше
            {
                return DistancePointToPoint(point, new Point(rect.xMin, rect.yMin ));
            } else if(point.y > rect.yMax )  //тут она левее-ниже
            {
                return DistancePointToPoint(point, new Point(rect.xMin , rect.yMax));
            }else                            //тут она просто левее
            {
                return rect.xMin - point.x;
            }
        } else if(point.x > rect.xMax)       //тут точка правее прямоугольника
        {
            if(point.y < rect.yMin )         //тут она правее-выше
            {
                return DistancePointToPoint(point, new Point(rect.xMax , rect.yMin));
            } else if(point.y > rect.yMax )  //тут она правее-ниже
            {
                return DistancePointToPoint(point, new Point(rect.xMax , rect.yMax));
            }else        //тут она просто правее
            {
                return point.x - rect.xMax;
            }
        }else                             //тут точка на одной вертикали с прямоугольником
        {
            if(point.y < rect.yMin )         //тут она выше
            {
                return rect.yMin - point.y;
            } else if(point.y > rect.yMax )  //тут она ниже
            {
                return point.y - rect.yMax;
            }else                           //а тут она в рект-угольнике!=)
            {
                return 0;
            }
        }
    }
}
