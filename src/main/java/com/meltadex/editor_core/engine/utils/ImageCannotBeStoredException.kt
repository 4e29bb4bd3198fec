/*
 * Signals that an image could not be stored, always with the fixed message "Cannot store image".
 */
package com.meltadex.editor_core.engine.utils

import com.meltadex.core.exceptions.ExceptionSN

class ImageCannotBeStoredException : ExceptionSN(message = "Cannot store image")
