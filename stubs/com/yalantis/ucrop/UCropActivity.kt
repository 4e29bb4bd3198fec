// Stand-in for the crop screen of the uCrop library (com.yalantis.ucrop), which no registry serves.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Crops nothing: the image is written to the destination as it is, and the screen returns it at
 * once, as the library's screen does when the user accepts the whole image.
 */
class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val destination = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        if (source == null || destination == null) {
            setResult(RESULT_CANCELED)
        } else {
            if (source != destination) {
                contentResolver.openInputStream(source)!!.use { input ->
                    contentResolver.openOutputStream(destination)!!.use { input.copyTo(it) }
                }
            }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination))
        }
        finish()
    }
}
