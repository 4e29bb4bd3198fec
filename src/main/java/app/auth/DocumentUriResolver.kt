/*
 * Decrypts an encrypted link through DocumentLinkClient and parses the returned URL with
 * DeepLinkParser, so the link resolves to the deep link it wraps.
 */
package app.auth

import android.net.Uri
import deeplink.DeepLinkData
import deeplink.DeepLinkData.EncryptedLink
import deeplink.DeepLinkParser
import io.reactivex.Observable
import links.DocumentLinkClient

class DocumentUriResolver(
    private val documentClient: DocumentLinkClient
) {
    fun resolve(e: EncryptedLink): Observable<DeepLinkData> {
        return documentClient.decryptLink(
            e.encryptedData,
            e.link
        ).map { result ->
            DeepLinkParser.parseUri(Uri.parse(result.url))
        }
    }
}
