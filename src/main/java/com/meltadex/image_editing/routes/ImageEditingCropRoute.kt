/*
 * Opens the uCrop screen on an image and writes the result back to the same Uri it reads from. The
 * activity overload picks square or scaled cropping, while the fragment overload always uses
 * scaling.
 */
package com.meltadex.image_editing.routes

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import app.route2.Route
import com.yalantis.ucrop.UCrop

class ImageEditingCropRoute : Route {

    fun startForResult(
        activity: Activity,
        uri: Uri,
        requestCode: Int,
        squareCrop: Boolean,
    ) {
        if (squareCrop) {
            UCrop.of(uri, uri).startWithSquareCrop(activity, requestCode)
        } else {
            UCrop.of(uri, uri).startWithScale(activity, requestCode)
        }
    }

    fun startForResult(
        fragment: Fragment,
        uri: Uri,
        requestCode: Int,
    ) {
        UCrop.of(uri, uri).startWithScale(fragment.requireContext(), fragment, requestCode)
    }
}
