/*
 * Declares the page-rearrange view model, adding nothing to its grid base.
 */
package com.meltadex.editor.screen_page_rearrange

import com.meltadex.editor.base_images_grid.BaseImageInGridViewModel

class PageRearrangeViewModel : BaseImageInGridViewModel()
