/*
 * Pairs a Sign with a list of SignFillingMode values.
 */
package app.document4

import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.SignFillingMode

data class SignToolData(
    val sign: Sign,
    val modes: List<SignFillingMode>
)
