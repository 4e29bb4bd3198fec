/*
 * Chooses how a signature instrument is filled in. createInstrument returns a SignTarget that
 * reuses the saved signature only when none of the fillable conditions holds. Otherwise it returns
 * a ContentTarget whose SignToolData lists the filling modes offered, as chosen by
 * resolveFillingModes.
 */
package app.fieldmodel

import document.actions.ActionTarget
import com.meltadex.network.responses.document.fields.SignFillingMode
import com.meltadex.network.responses.document.isAllFillingModeAvailable
import editor.feature.EditorOpenReason
import app.editor.field.SignatureType
import app.editor.field.toSign
import app.sheet.session.SessionSetting
import app.document4.SignToolData

class SignInstrumentFactory {

    fun createInstrument(
        signatureType: SignatureType,
        openReasons: List<EditorOpenReason>,
        settings: SessionSetting,
        fillingModes: List<SignFillingMode> = SignFillingMode.values().toList(),
        drawingOnly: Boolean = false
    ): ActionTarget =
        when {
            // Any one of these forces the fillable path: a kiosk open reason, saved signatures
            // turned off in settings, not every filling mode available for this sign type, or
            // drawingOnly. Example: no open reasons, useSavedSignature true, all modes available
            // and drawingOnly false give a SignTarget.
            openReasons.contains(EditorOpenReason.KIOSK) ||
                !settings.useSavedSignature ||
                !isAllFillingModeAvailable(
                    signatureType.toSign(), fillingModes
                ) ||
                drawingOnly -> createFillable(
                signatureType,
                openReasons,
                fillingModes,
                drawingOnly
            )

            else -> createSigned(
                signatureType
            )
        }

    private fun createSigned(
        signatureType: SignatureType
    ): ActionTarget {
        return ActionTarget.SignTarget(
            signatureType.toSign()
        )
    }

    private fun createFillable(
        signatureType: SignatureType,
        openReasons: List<EditorOpenReason>,
        fillingModes: List<SignFillingMode>,
        drawingOnly: Boolean
    ): ActionTarget {
        val data = createWithModes(
            signatureType,
            openReasons,
            fillingModes,
            drawingOnly
        )
        return ActionTarget.ContentTarget(
            data
        )
    }

    private fun createWithModes(
        signatureType: SignatureType,
        openReasons: List<EditorOpenReason>,
        fillingModes: List<SignFillingMode>,
        drawingOnly: Boolean
    ): SignToolData {
        return SignToolData(
            sign = signatureType.toSign(),
            modes = openReasons.resolveFillingModes(
                fillingModes,
                drawingOnly
            )
        )
    }

    private fun List<EditorOpenReason>.resolveFillingModes(
        fillingModes: List<SignFillingMode>,
        drawingOnly: Boolean
    ): List<SignFillingMode> {
        return when {
            // A kiosk reason takes priority over drawingOnly and the given modes, leaving only
            // drawing and typing.
            toSet().contains(EditorOpenReason.KIOSK) -> listOf(
                SignFillingMode.DRAWING,
                SignFillingMode.TYPING,
            )

            drawingOnly -> listOf(
                SignFillingMode.DRAWING
            )

            // Compares only the count, so any list as long as all values gets the fixed DRAWING,
            // TYPING, UPLOADING order, whatever its own order. With the default fillingModes and
            // no kiosk reason or drawingOnly, this branch is taken.
            fillingModes.size == SignFillingMode.values().size -> listOf(
                SignFillingMode.DRAWING,
                SignFillingMode.TYPING,
                SignFillingMode.UPLOADING,
            )

            else -> fillingModes
        }
    }
}
