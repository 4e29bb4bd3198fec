package module

import aj0.b_2
import app.editor.launch.ScreenRouter
import app.imagecrop.ImagePreviewViewModel

val module = b_2.b {


    // Factory bindings give every injection a new instance, none are shared.
    factory { ScreenRouter() }
    factory { ImagePreviewViewModel() }
}
