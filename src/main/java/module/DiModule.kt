/*
 * Koin module that builds a new ScreenRouter and ImagePreviewViewModel on each injection.
 */
package module

import org.koin.dsl.module
import app.editor.launch.ScreenRouter
import app.imagecrop.ImagePreviewViewModel

val module = module {


    factory { ScreenRouter() }
    factory { ImagePreviewViewModel() }
}
