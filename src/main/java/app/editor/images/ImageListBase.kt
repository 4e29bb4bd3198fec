/*
 * Abstract view-model base that the image grid activity is hosted with.
 */
package app.editor.images

import com.meltadex.app_core.mvvm.BaseViewModel

abstract class ImageListBase : BaseViewModel()
