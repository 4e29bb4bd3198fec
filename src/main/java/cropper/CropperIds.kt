package cropper

import com.meltadex.android.R

/** Views of the image cropping screen: the crop view and the button that crops. */
object CropperIds {
    @JvmField val cropImageView = R.id.crop_image_view
    @JvmField val cropButton = R.id.crop_button
}
