/*
 * Starts ImageEditingActivity for a result from either an activity or a fragment, passing the
 * image Uri under the same extra key. Both overloads use request code RC, so callers match the
 * returned result against it. EXTRA_RESULT is a separate key constant.
 */
package com.meltadex.image_editing.routes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.route2.Route
import com.meltadex.image_editing.ImageEditingActivity

class ImageEditingRoute: Route {

    fun startForResult(activity: Activity, uri: Uri) {
        activity.startActivityForResult(
            Intent(activity, ImageEditingActivity::class.java)
                .putExtra("i7hiufd", uri),
            RC
        )
    }

    fun startForResult(fragment: Fragment, uri: Uri) {
        fragment.startActivityForResult(
            Intent(fragment.activity, ImageEditingActivity::class.java)
                .putExtra("i7hiufd", uri),
            RC
        )
    }

    companion object {
        /**
         * Both overloads use this request code, so onActivityResult must compare against this
         * value.
         */
        const val RC: Int = 8783
        const val EXTRA_RESULT = "i8guyfhds"
    }
}
