package cropper

import com.meltadex.android.R

/** Layout of the image cropping screen (ImageCroppingActivity). */
object CropperLayouts {
    @JvmField val imageCropping = R.layout.activity_image_cropping
}
