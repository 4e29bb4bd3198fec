package cropper

import app.navigation.Text2
import com.meltadex.android.R

/** Texts of the image cropping screen. */
object CropperStrings {
    val cropping: Text2 = Text2.StringRes(R.string.image_cropping_in_progress)
    val cropFailed: Text2 = Text2.StringRes(R.string.image_cropping_failed)
}
