/*
 * Builds the picker actions offered for choosing a photo source. The list depends on the KIOSK
 * permission reported by the access-scope source. Every entry is wrapped as a DefaultAction.
 */
package app.camera.options

import editor.feature.EditorOpenReason
import io.reactivex.Single
import sources.SourceOption as OptionSource
import app.picker.DefaultAction
import app.picker.SheetAction2 as PickerAction
import ui.AccessScopeSource

class CameraOptionsSource(private val options: AccessScopeSource) {

    private fun createOption(action: OptionSource): DefaultAction {
        return DefaultAction(action)
    }

    /**
     * Emits one list per subscription, and any error from the permission check passes through.
     * Outside kiosk mode, gallery is listed before camera.
     */
    fun observeOptions(): Single<List<PickerAction>> =
        options.hasPermissions(EditorOpenReason.KIOSK)
            .map { isKiosk ->
                // In kiosk mode only the camera is offered
                if (isKiosk) {
                    listOf(
                        createOption(OptionSource.CAMERA),
                    )
                } else {
                    listOf(
                        createOption(OptionSource.LOAD_FROM_GALLERY),
                        createOption(OptionSource.CAMERA),
                    )
                }
            }
}
