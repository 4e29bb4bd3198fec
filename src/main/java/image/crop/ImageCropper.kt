/*
 * Starts image crop or edit screens through classes looked up by name with reflection, then reads
 * the resulting image Uri back. Every start method first stores the source Uri in shared object
 * state, so a later getOutput call without a result Intent returns that same Uri. With an Intent,
 * the result comes from a getOutput method called by reflection on another class. A start call
 * must therefore come before getOutput(null) in the same process.
 */
package image.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object ImageCropper {

    /**
     * Each start method sets this. Reading it through getOutput(null) before any start call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originalUri: Uri

    // Without result data the uri passed to the last start call is returned
    fun getOutput(data: Intent?): Uri {
        return when (data) {
            null -> originalUri
            else -> {
                // The class and method are looked up on every call. A missing class throws
                // ClassNotFoundException, and a null result fails the cast to Uri.
                val cls = Class.forName("com.yalantis.ucrop.UCrop")
                cls.getDeclaredMethod("getOutput", Intent::class.java).invoke(cls, data) as Uri
            }
        }
    }

    fun getParcelableUri(data: Intent?) = data?.getParcelableExtra<Uri>("i8guyfhds")

    // Use this method in Activity
    fun startCropForResult(activity: Activity, file: Uri, requestCode: Int = 8784, is2x3Aspect: Boolean = false) {
        originalUri = file
        val cropClass = Class.forName("com.meltadex.image_editing.routes.ImageEditingCropRoute")
        val imageEditingCrop = cropClass.newInstance()
        // Primitive class objects are passed so the lookup matches a method taking int and
        // boolean. newInstance needs an accessible no-argument constructor.
        cropClass.getMethod("startForResult", Activity::class.java, Uri::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
                .invoke(imageEditingCrop, activity, file, requestCode, is2x3Aspect)
    }

    fun startCropFromFragment(fragment: Fragment, file: Uri, requestCode: Int = 8784) {
        originalUri = file
        val cropClass = Class.forName("com.meltadex.image_editing.routes.ImageEditingCropRoute")
        val imageEditingCrop = cropClass.newInstance()
        cropClass.getMethod("startForResult", Fragment::class.java, Uri::class.java, Int::class.javaPrimitiveType)
                .invoke(imageEditingCrop, fragment, file, requestCode)
    }

    fun startEditingForResult(activity: Activity, file: Uri) {
        originalUri = file
        val cropClass = Class.forName("com.meltadex.image_editing.routes.ImageEditingRoute")
        val imageEditingCrop = cropClass.newInstance()
        cropClass.getMethod("startForResult", Activity::class.java, Uri::class.java)
                .invoke(imageEditingCrop, activity, file)
    }

    fun startEditingFromFragment(fragment: Fragment, file: Uri) {
        originalUri = file
        val cropClass = Class.forName("com.meltadex.image_editing.routes.ImageEditingRoute")
        val imageEditingCrop = cropClass.newInstance()
        cropClass.getMethod("startForResult", Fragment::class.java, Uri::class.java)
                .invoke(imageEditingCrop, fragment, file)
    }

}
