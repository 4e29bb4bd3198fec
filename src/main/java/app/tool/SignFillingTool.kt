/*
 * Signing tool contract: sign type, filling modes, path and a nullable request id.
 */
package app.tool

import com.meltadex.network.responses.document.fields.SignFillingMode

interface SignFillingTool {
    val toolId: String
    val signType: String
    val fillingModes: List<SignFillingMode>
    val path: String
    val requestId: String?
}
