package com.meltadex.editor.base_images_grid

import app.editor.images.ImageListBase

/**
 * Shared base for the page-grid screens; it adds nothing to ImageListBase itself.
 */
abstract class BaseImageInGridViewModel : ImageListBase()
