// Stand-in for UCrop of the uCrop image-cropping library (com.yalantis.ucrop), which no registry serves.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Starting a crop asks for the library's crop screen as the library does (its activity, the source
 * and destination uris as extras); that screen is not here, so the host answers the request: a
 * result with the cropped image's uri under the output extra, or a cancel.
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    fun startWithSquareCrop(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun startWithScale(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent(activity), requestCode)
    }

    fun startWithScale(context: Context, fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(intent(context), requestCode)
    }

    private fun intent(context: Context): Intent = Intent().setClassName(context, "com.yalantis.ucrop.UCropActivity")
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, destination)

    companion object {
        private const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        private const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /** The cropped image's uri that a crop result carries, or null. */
        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
