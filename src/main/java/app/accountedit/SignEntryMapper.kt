/*
 * Wraps a fetched sign path together with its Sign kind as SignData.
 */
package app.accountedit

import com.meltadex.network.responses.document.Sign

internal class SignEntryMapper(private val sign: Sign) : (String) -> SignData {
    override fun invoke(name: String): SignData = SignData(name, sign)
}
