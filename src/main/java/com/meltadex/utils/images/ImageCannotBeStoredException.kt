/*
 * Exception built on ExceptionSN with the fixed message "Cannot store image".
 */
package com.meltadex.utils.images

import com.meltadex.core.exceptions.ExceptionSN

class ImageCannotBeStoredException : ExceptionSN(
    message = "Cannot store image",
)
