/*
 * A Picasso transformation that crops a bitmap to a square whose side is the shorter edge, then
 * fills the square with a translucent color. If the crop is immutable, it is copied to a mutable
 * ARGB_8888 bitmap so a Canvas can draw on it. Any intermediate bitmap and the source are recycled
 * once they are not the returned bitmap, which Picasso expects when a transform returns a new
 * bitmap.
 */
package com.meltadex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.meltadex.android.R;
import com.squareup.picasso.Transformation;

public class CropSquareTransformation implements Transformation {

    private static final String TAG = "CropSquareTransform";

    private Paint mPaint;

    public CropSquareTransformation(Context context) {
        float linearGradientEndX = 0;
        float linearGradientEndY = 0;

        if (context.getResources().getBoolean(R.bool.use_medium_thumbs)) {
            linearGradientEndY = context.getResources().getDimensionPixelSize(R.dimen.grid_size_folders);

        } else {
            linearGradientEndX = context.getResources().getDimensionPixelSize(R.dimen.list_folder_size);
        }
        // The gradient runs vertically over the grid folder size for medium thumbnails, and
        // horizontally over the list folder size otherwise.
        LinearGradient mGradient = new LinearGradient(0f, 0f, linearGradientEndX ,linearGradientEndY,
                new int[]{Color.TRANSPARENT, Color.parseColor("#22DDDDDD")}, null, Shader.TileMode.CLAMP);

        mPaint = new Paint();

        mPaint.setDither(true);
        mPaint.setShader(mGradient);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // For a 300x200 source, size is 200 and x is 50, so columns 50 to 249 are kept.
        Bitmap result = Bitmap.createBitmap(source, x, 0, size, size);
        if (!result.isMutable()) {
            Bitmap cropped = result;
            result = cropped.copy(Bitmap.Config.ARGB_8888, true);
            // createBitmap can return the source bitmap itself, so that one is left alone here.
            if (cropped != source) {
                cropped.recycle();
            }
        }

        Canvas canvas=new Canvas(result);

        canvas.drawColor(Color.parseColor("#33DDDDDD"));

        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this, so every instance shares one key.
        return "square()";
    }
}
