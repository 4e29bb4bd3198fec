/*
 * Decodes an image from a content URI, scales it to fit the screen width and the vertical gap
 * between a toolbar and a container view, and publishes the result through processedBitmap, which
 * callers read via getProcessedBitmap. loadBitmapBelowView works out that gap from the views and
 * passes it to loadBitmap. saveEditedImage writes a bitmap as PNG to the file at the URI's path.
 */
package com.meltadex.image_editing

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import bn.k_2
import com.meltadex.android.image_editing.R
import com.meltadex.app_core.mvvm.BaseViewModel
import events.ProceedWithResult
import imaging.scaleToFit
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.abs

internal class ImageProcessingViewModel : BaseViewModel() {

    /**
     * System resources give the full display width, not this window's width.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    private val processedBitmap = MutableLiveData<Bitmap>()

    fun getProcessedBitmap(): MutableLiveData<Bitmap> = processedBitmap

    fun loadBitmapBelowView(
        toolbar: View,
        container: View,
        imageUri: Uri,
    ) {
        val toolbarBottomPos = IntArray(2)
        val containerBottom = IntArray(2)

        // Measuring with UNSPECIFIED fills measuredHeight even if the toolbar has not been laid
        // out yet.
        toolbar.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Index 1 of each array holds the screen y, so a toolbar at y 80 with height 56 and a
        // container at y 200 give abs(136 - 200) = 64 px.
        toolbar.getLocationOnScreen(toolbarBottomPos)
        container.getLocationOnScreen(containerBottom)

        // Vertical distance between the toolbar's bottom edge and the container's top edge
        val availableHeight = abs(
            toolbarBottomPos[1] + toolbar.measuredHeight - containerBottom[1]
        )
        loadBitmap(toolbar.context, imageUri, availableHeight)
    }

    fun saveEditedImage(imageUri: Uri, bitmap: Bitmap?) {
        k_2.a0(File(imageUri.path))
            .b0 { targetFile ->
                FileOutputStream(targetFile, false).use {
                    // Append is false, so any existing file content is replaced; PNG is lossless,
                    // so the quality value 100 has no effect.
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            .B {
                messages.m(ProceedWithResult(0))
            }
            .subscribeWithProgress(
                onNext = {
                    messages.o(ProceedWithResult())
                },
                progressMessage = R.string.image_editing_applying_changes_progress
            )
    }

    private fun loadBitmap(
        context: Context,
        imageUri: Uri,
        availableHeight: Int
    ) {
        k_2
            .T {
                val pfd = context.contentResolver.openFileDescriptor(imageUri, "r")
                // use closes the descriptor after decoding; a null descriptor or a failed decode
                // both end in FileNotFoundException.
                val original = pfd?.use {
                    it.fileDescriptor?.let { fd -> BitmapFactory.decodeFileDescriptor(fd) }
                } ?: throw FileNotFoundException()

                original.scaleToFit(screenWidth, availableHeight)
            }
            .subscribeWithDefaults(processedBitmap::postValue)
    }
}
