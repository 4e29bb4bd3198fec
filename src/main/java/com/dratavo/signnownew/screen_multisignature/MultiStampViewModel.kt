/*
 * Turns an image file into a stamp. The steps read the file, Base64Url-encode it, request a
 * Sign.Stamp from documentService, build a sync request and hand its result to applySyncResult.
 */
package com.dratavo.signnownew.screen_multisignature

import bn.k_2
import com.meltadex.network.responses.document.Sign
import extensions.toBase64Url
import files.FileUtils
import java.util.UUID
import sync.SyncRequest

class MultiStampViewModel(sign: Sign) : MultisignatureViewModel(sign) {

    fun addStampFromFile(pathToFile: String) {
        // The same UUID keys both createSign and SyncRequest.ById, so the sync targets the stamp
        // that was just requested.
        val uuid = UUID.randomUUID().toString()

        k_2.a0(Unit)
            .b0 { _ ->
                FileUtils.readFile(pathToFile)
                    .toBase64Url()
            }
            .J { encodedImage ->
                createStampRequest(uuid, encodedImage)
            }
            .J { request ->
                createStampFromUrl(uuid, request)
            }
            .bySubscribeSingleLoading(success = {
                applySyncResult(it)
            })
    }

    private fun createStampRequest(requestId: String, srcStamp: String) =
        documentService.createSign(Sign.Stamp, requestId, srcStamp, false)

    private fun createStampFromUrl(requestId: String, searchStamp: String) = createSyncRequest(
        request = SyncRequest.ById(requestId)
    )
}
