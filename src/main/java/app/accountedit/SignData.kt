/*
 * Pairs a Sign with the optional path of its file.
 */
package app.accountedit

import com.meltadex.network.responses.document.Sign

data class SignData(val filepath: String?, val sign: Sign)
