// Stand-in for UCrop of the uCrop image-cropping library (com.yalantis.ucrop), which no registry serves.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Starts the library's crop screen (here [UCropActivity], which crops nothing): the result carries
 * the destination uri with the image as it was.
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    private fun intent(context: Context) = Intent(context, UCropActivity::class.java)
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, destination)

    fun startWithSquareCrop(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun startWithScale(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun startWithScale(context: Context, fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(intent(context), requestCode)
    }

    companion object {
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /** The cropped image's uri that a crop result carries, or null. */
        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
