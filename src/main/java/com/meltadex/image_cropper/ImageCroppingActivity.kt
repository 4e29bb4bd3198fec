/*
 * Crops an image whose URI arrives in the intent and returns the result to the caller. onCreate
 * finishes without a URI, and otherwise loads the image into the crop view. The crop button starts
 * an asynchronous crop written as PNG to that same URI. On completion the activity either shows a
 * message and finishes cancelled, or stores the result URI in the intent and finishes with OK.
 * Callers start it through launch.
 */
package com.meltadex.image_cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.canhub.cropper.CropImageView
import com.meltadex.app_core.mvvm.BaseActivity
import cropper.CropperIds
import cropper.CropperLayouts
import cropper.CropperStrings
import app.cloud.finishWithResult

/**
 * Screens that allows to crop image and pass result of cropping outside of activity.
 * In case of success returns with [Activity.RESULT_OK] and [Intent] contains result [Uri], otherwise
 * returns with [Activity.RESULT_CANCELED].
 */
class ImageCroppingActivity : BaseActivity(CropperLayouts.imageCropping) {

    val layoutResId: Int = CropperLayouts.imageCropping

    /**
     * Read lazily from the launching intent under KEY_URI; it is null when launch was given null.
     */
    private val imageUri: Uri? by lazy { intent.getParcelableExtra(KEY_URI) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() doesn't leave onCreate, so setupListeners below still runs in both branches.
        if (imageUri == null) {
            finish()
        } else {
            findViewById<CropImageView>(CropperIds.cropImageView)?.setImageUriAsync(imageUri)
        }
        setupListeners()
    }

    private fun setupListeners() {
        // The !! throws if the inflated layout has no crop button.
        findViewById<Button>(CropperIds.cropButton)!!.setOnClickListener {
            cropImage()
        }
        findViewById<CropImageView>(CropperIds.cropImageView)?.setOnCropImageCompleteListener { v, result ->
            onCropComplete(result)
        }
    }

    private fun cropImage() {
        showLoading(CropperStrings.cropping)
        // customOutputUri is the input URI itself, so the cropped PNG at quality 100 is written
        // where the source came from.
        findViewById<CropImageView>(CropperIds.cropImageView)
            ?.croppedImageAsync(
                customOutputUri = imageUri,
                saveCompressFormat = Bitmap.CompressFormat.PNG,
                saveCompressQuality = 100,
                reqWidth = 0,
                reqHeight = 0
            )
    }

    private fun onCropComplete(result: CropImageView.CropResult) {
        // A missing uriContent counts as failure.
        if (result.uriContent == null) {
            showMessage(CropperStrings.cropFailed)
            finishWithResult(this, Activity.RESULT_CANCELED)
        } else {
            hideLoading()
            // The launching intent is reused, and its KEY_URI extra is replaced with the cropped
            // URI before being returned.
            intent.putExtra(KEY_URI, result.uriContent)
            finishWithResult(this, Activity.RESULT_OK, intent)
        }
    }

    companion object {
        private const val KEY_URI = "j7uhas%a"

        fun launch(activity: Activity, uri: Uri?) {
            val intent = Intent(activity, ImageCroppingActivity::class.java)
                .putExtra(KEY_URI, uri)
            // Callers match the result in onActivityResult against request code 3511.
            activity.startActivityForResult(intent, 3511)
        }
    }
}
