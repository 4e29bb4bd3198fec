/*
 * Signals a failed image store, built by passing ImageCropErrorCodes.CANNOT_STORE_IMAGE
 * positionally to ExceptionSN.
 */
package com.meltadex.image_cropper.utils

import com.meltadex.core.exceptions.ExceptionSN
import com.meltadex.image_cropper.ImageCropErrorCodes

class ImageCannotBeStoredException : ExceptionSN(ImageCropErrorCodes.CANNOT_STORE_IMAGE)
