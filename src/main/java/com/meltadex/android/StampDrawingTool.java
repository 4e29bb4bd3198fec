/*
 * Lets the user place an image as a rubber-stamp annotation on a PDF page: a box of the target
 * size appears at the touch point, is dragged within the page view, and becomes a RubberStamp when
 * drawing finishes. startDrawing must run first, since it records the page view and start point
 * that dragged and finishDrawing use. mScreenBounds is the shared box: dragging moves it, and the
 * stamp's rectangle is converted from it.
 */
package com.meltadex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.AnnotationFactory;
import com.solvalio.android.pdf.annotations.RubberStamp;
import com.solvalio.notes.QPDFNotesView;
import com.solvalio.notes.views.annotcomps.drawingtools.ShapeDrawingTool;
import com.solvalio.viewer.views.PDFPageView;

import java.io.File;
import java.io.IOException;

public class StampDrawingTool extends ShapeDrawingTool
{
	private Bitmap mBitmap;
	private Paint mPaint = new Paint();
	private RectF mScreenBounds;
	private String mRealPath;
	private File mTmpDir;
	private int mTargetWidth;
	private int mTargetHeight;
	
	public StampDrawingTool(Context c, Bitmap b, File tmpDir, String realImagePath, int w, int h)
	{
		super(c);
		
		mPaint.setStyle(Paint.Style.FILL);
		// Translucent dark grey fill (alpha 100 of 255) for the placement preview.
		mPaint.setColor(Color.argb(100, 50, 50, 50));
		
		mBitmap = b;
		mRealPath = realImagePath;
		mTmpDir = tmpDir;
		mScreenBounds = new RectF();
		mTargetHeight = h;
		mTargetWidth = w;
	}
	
	@Override
	public void startDrawing(PointF pt, PDFPageView pv)
	{
		m_StartX  = m_LastX = pt.x;
		m_StartY = m_LastY = pt.y;
		
		// The box keeps its target size from here on; only its position changes afterwards.
		mScreenBounds.set(m_StartX, m_StartY, m_StartX+mTargetWidth, m_StartY+mTargetHeight);
		
		m_PageView = pv;
	}

	@Override
	public void dragged(MotionEvent me)
	{
		float newX = me.getX();
		float newY = me.getY();
		
		// Clamps the touch point so the box stays inside the page view: with width 150 and a right
		// edge of 500, a touch at x 400 gives 550 > 500, so x becomes 350.
		if(newX < 0)
		{
			newX = 0;
        }
		else if(mScreenBounds.width() + newX > m_PageView.getRight())
		{
			newX = m_PageView.getRight() - mScreenBounds.width();
		}
		if(newY < 0)
		{
			newY = 0;
		}
		else if(mScreenBounds.height() + newY > m_PageView.getBottom())
		{
			newY = m_PageView.getBottom() - mScreenBounds.height();
		}
		
		// Offsets the box by the change from the last clamped point, so its corner follows the
		// clamped touch position.
		mScreenBounds.offset(newX-m_LastX, newY-m_LastY);
		
		m_LastX = newX;
		m_LastY = newY;
		
		requestLayout();
		postInvalidate();
	}

	@Override
	protected Annotation initAnnot(PointF pt)
	{
		return(null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawRect(getBounds(), mPaint);
	}

	@Override
	public boolean supportsFillColor()
	{
		return(false);
	}

	@Override
	protected void finishDrawing()
	{
		try
		{			
			// The stamp is built from the image path, the bitmap and the temporary directory; an
			// IOException from this block is handled below by dismissing the tool.
			RubberStamp ann = AnnotationFactory.createRubberStamp(mRealPath, mBitmap, mTmpDir);			
			ann.setRectangle(convScreenToPdf(mScreenBounds));			
			
			m_PageView.addAnnot(ann);
			
			getViewer().selectAnnotation(ann, m_PageView.getPage().getPageIndex());
			
			((ViewGroup)getParent()).removeView(this);
			((QPDFNotesView)getViewer()).clearDrawingTool();
			((QPDFNotesView)getViewer()).redrawCachedAnnots(m_PageView);
			
			// delete the temporary ink file
			File inkFileContents = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.meltadex.android/signnowdata/tmp/ink.file");
			inkFileContents.delete();
		}
		catch (IOException e)
		{
			// Removes this tool view if it is still attached, then clears the drawing tool so a
			// failed stamp leaves no overlay behind.
			if(getParent() != null)
			{
				((ViewGroup)getParent()).removeView(this);
			}
			((QPDFNotesView)getViewer()).clearDrawingTool();
		}
	}
	
	@Override
	public RectF getScreenLocation()
	{
		return(mScreenBounds);
	}

	@Override
	protected void initAnnotProps()
	{
		
	}
}
