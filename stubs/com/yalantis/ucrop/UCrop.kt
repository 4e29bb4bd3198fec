// Stand-in for UCrop of the uCrop image-cropping library (com.yalantis.ucrop), which no registry serves.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * The library's crop screen is not here: starting a crop opens no screen, so no result comes back
 * and the image stays as it is.
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    fun startWithSquareCrop(activity: Activity, requestCode: Int) {
    }

    fun startWithScale(activity: Activity, requestCode: Int) {
    }

    fun startWithScale(context: Context, fragment: Fragment, requestCode: Int) {
    }

    companion object {
        private const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /** The cropped image's uri that a crop result carries, or null. */
        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
