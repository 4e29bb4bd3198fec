// Stand-in for com.microsoft.graph:microsoft-graph (not in the build): the request builders for the signed-in
// user's drive. There is no network here: every request fails with ClientException.
package com.microsoft.graph.requests

import com.microsoft.graph.authentication.IAuthenticationProvider
import com.microsoft.graph.core.ClientException
import com.microsoft.graph.core.IBaseClient
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet
import com.microsoft.graph.models.UploadSession
import java.io.InputStream

private fun unavailable(): Nothing = throw ClientException("Microsoft Graph is not available in this build")

class GraphServiceClient<NativeRequestType> private constructor(
    private val authenticationProvider: IAuthenticationProvider?
) : IBaseClient<NativeRequestType> {

    fun me(): UserRequestBuilder = UserRequestBuilder("me")

    class Builder<HttpClientType, NativeRequestType> {
        private var authenticationProvider: IAuthenticationProvider? = null

        fun authenticationProvider(provider: IAuthenticationProvider): Builder<HttpClientType, NativeRequestType> =
            apply { authenticationProvider = provider }

        fun buildClient(): GraphServiceClient<NativeRequestType> = GraphServiceClient(authenticationProvider)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder<Any, Any> = Builder()
    }
}

class UserRequestBuilder(val requestUrl: String) {
    fun drive(): DriveRequestBuilder = DriveRequestBuilder("$requestUrl/drive")
}

class DriveRequestBuilder(val requestUrl: String) {
    fun items(): DriveItemCollectionRequestBuilder = DriveItemCollectionRequestBuilder("$requestUrl/items")
    fun items(id: String): DriveItemRequestBuilder = DriveItemRequestBuilder("$requestUrl/items/$id")
    fun root(): DriveItemRequestBuilder = DriveItemRequestBuilder("$requestUrl/root")
}

class DriveItemCollectionRequestBuilder(val requestUrl: String) {
    fun byId(id: String): DriveItemRequestBuilder = DriveItemRequestBuilder("$requestUrl/$id")
    fun buildRequest(): DriveItemCollectionRequest = DriveItemCollectionRequest(requestUrl)
}

class DriveItemCollectionRequest(val requestUrl: String) {
    fun get(): DriveItemCollectionPage = unavailable()
    fun post(newDriveItem: DriveItem): DriveItem = unavailable()
}

class DriveItemCollectionPage(private val currentPage: List<DriveItem>) {
    fun getCurrentPage(): List<DriveItem> = currentPage
}

class DriveItemRequestBuilder(val requestUrl: String) {
    fun buildRequest(): DriveItemRequest = DriveItemRequest(requestUrl)
    fun children(): DriveItemCollectionRequestBuilder = DriveItemCollectionRequestBuilder("$requestUrl/children")
    fun content(): DriveItemContentStreamRequestBuilder = DriveItemContentStreamRequestBuilder("$requestUrl/content")
    fun createUploadSession(parameters: DriveItemCreateUploadSessionParameterSet): DriveItemCreateUploadSessionRequestBuilder =
        DriveItemCreateUploadSessionRequestBuilder("$requestUrl/createUploadSession")
    fun itemWithPath(path: String): DriveItemRequestBuilder = DriveItemRequestBuilder("$requestUrl:/$path:")
}

class DriveItemRequest(val requestUrl: String) {
    fun get(): DriveItem = unavailable()
}

class DriveItemContentStreamRequestBuilder(val requestUrl: String) {
    fun buildRequest(): DriveItemContentStreamRequest = DriveItemContentStreamRequest(requestUrl)
}

class DriveItemContentStreamRequest(val requestUrl: String) {
    fun get(): InputStream = unavailable()
}

class DriveItemCreateUploadSessionRequestBuilder(val requestUrl: String) {
    fun buildRequest(): DriveItemCreateUploadSessionRequest = DriveItemCreateUploadSessionRequest(requestUrl)
}

class DriveItemCreateUploadSessionRequest(val requestUrl: String) {
    fun post(): UploadSession = unavailable()
}
