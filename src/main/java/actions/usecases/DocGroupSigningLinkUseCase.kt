/*
 * Fetches a document group's settings and returns its signing link URL, turning the UBM-limit API
 * error into a dedicated exception.
 */
package actions.usecases

import com.meltadex.actions_usecases.CannotCreateLinkDueToUbmLimits
import com.meltadex.common.network.error_handling.ApiErrorCode
import com.meltadex.common.network.error_handling.ApiException
import app.folder.DocumentEditApi

class DocGroupSigningLinkUseCase(private val documentEditApi: DocumentEditApi) {

    suspend operator fun invoke(docGroupId: String): String {
        try {
            val info = documentEditApi.getDocumentSettings(docGroupId)
            return info.data.url
        } catch (apiException: ApiException) {
            // Any other API error is rethrown unchanged.
            if (apiException.errorCode == ApiErrorCode.UBM_LIMIT_REACHED) {
                throw CannotCreateLinkDueToUbmLimits()
            } else {
                throw apiException
            }
        }
    }
}
