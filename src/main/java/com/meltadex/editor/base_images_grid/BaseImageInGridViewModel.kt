package com.meltadex.editor.base_images_grid

import com.meltadex.app_core.mvvm.BaseViewModel

/**
 * Shared base for the page-grid screens; it adds nothing to BaseViewModel itself.
 */
abstract class BaseImageInGridViewModel : BaseViewModel()
