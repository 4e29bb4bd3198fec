/*
 * Wraps a Graph client to work with the signed-in user's drive: it lists a folder's children,
 * creates child folders, downloads a file together with its name, and uploads a local file through
 * an upload session. Each Graph call runs through requireClient inside a deferred Rx source, so a
 * missing client fails when the source is subscribed to, not when the class is built. An upload
 * chains three steps: session creation, the large-file upload task, and closing the input stream.
 */
package onedrive.api

import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet
import com.microsoft.graph.models.DriveItemUploadableProperties
import com.microsoft.graph.models.Folder
import com.microsoft.graph.models.UploadSession
import com.microsoft.graph.requests.DriveItemCollectionPage
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.graph.tasks.LargeFileUploadResult
import com.microsoft.graph.tasks.LargeFileUploadTask
import storage.onedrive.OneDriveFile

class FileUploader(
    private val client: GraphServiceClient<*>?
) {

    /**
     * The id argument becomes the new folder's name and the name argument selects the parent item.
     * For example, updateItem("Reports", "abc") posts a folder named Reports under item abc.
     */
    fun updateItem(id: String, name: String): Observable<DriveItem> {
        return createItemSource(id).map { item ->
            requireClient()
                .me()
                .drive()
                .items(name)
                .children()
                .buildRequest()
                .post(item)
        }
    }

    /**
     * Fetches the item id and the content stream separately and combines them.
     */
    fun downloadFile(fileId: String): Observable<OneDriveFile> {
        // The first request resolves the item's display name, then the content stream is opened
        // for the same id, so the emitted OneDriveFile carries the name rather than the id.
        return fetchItemIdAsync(fileId = fileId).flatMap { id ->
            openStream(id = fileId)
                .map { OneDriveFile(stream = it, name = id) }
        }
    }

    private fun fetchItemIdAsync(fileId: String): Observable<String> {
        // RxJava 2 does not emit nulls, so a null item, request or name from this safe-call chain
        // ends the source with an error; openStream behaves the same way.
        return Observable.fromCallable {
            requireClient()
                .me()
                .drive()
                .items()
                .byId(fileId)
                ?.buildRequest()
                ?.get()
                ?.name
        }
    }

    /**
     * The request runs only on subscription and emits a single page of children.
     */
    fun fetchItem(id: String): Observable<DriveItemCollectionPage> {
        return Observable.fromCallable {
            buildItemRequest(id = id)
        }
    }

    private fun openStream(id: String): Observable<InputStream> {
        return Observable.fromCallable {
            requireClient()
                .me()
                .drive()
                .items()
                .byId(id)
                ?.content()
                ?.buildRequest()
                ?.get()
        }
    }

    private fun buildRequestAsync(
        name: String,
        dir: String,
        options: DriveItemCreateUploadSessionParameterSet
    ): Observable<UploadSession> {
        // Creates an upload session at the path name relative to the item dir, using no extra item
        // properties.
        return Observable.fromCallable {
            requireClient()
                .me()
                .drive()
                .items(dir)
                .itemWithPath(name)
                .createUploadSession(options)
                .buildRequest()
                .post()
        }
    }

    fun uploadFile(name: String, path: File, dir: String): Observable<DriveItem> {
        // The stream opens when uploadFile is called, so a missing file throws here instead of
        // through the Observable; doFinally closes it after completion, error or disposal.
        val stream = FileInputStream(path)
        return buildRequestAsync(name = name, dir = dir, options = createRequestOptions())
            .map { request ->
                uploadChunk(request = request, stream = stream, path = path)
            }.map { response ->
                requireNotNull(response.responseBody)
            }.doFinally {
                stream.close()
            }
    }

    private fun uploadChunk(
        request: UploadSession,
        stream: FileInputStream,
        path: File
    ): LargeFileUploadResult<DriveItem> {
        // The file length gives the task the total number of bytes it must read from the stream.
        return LargeFileUploadTask(
            request,
            requireClient(),
            stream,
            path.length(),
            DriveItem::class.java
        ).upload(0, null, null)
    }

    private fun createRequestOptions(): DriveItemCreateUploadSessionParameterSet {
        return DriveItemCreateUploadSessionParameterSet.newBuilder()
            .withItem(DriveItemUploadableProperties())
            .build()

    }

    private fun requireClient(): GraphServiceClient<*> {
        // Throws IllegalArgumentException with this message; callers invoke it inside deferred
        // sources, so subscribers receive it as an error signal.
        return requireNotNull(client) {
            "Client is null. Token was not acquired or client was used before init"
        }
    }

    private fun createItemSource(id: String): Observable<DriveItem> {
        return Observable.fromCallable { createRequest(name = id) }
    }

    private fun createRequest(name: String): DriveItem {
        // The empty Folder facet makes the posted item a folder rather than a file.
        return DriveItem().apply {
            this.name = name
            this.folder = Folder()
        }
    }

    private fun buildItemRequest(id: String) = requireClient()
        .me()
        .drive()
        .let { graph ->
            if (id.isEmpty()) {
                // An empty id lists the drive root; any other id lists the children of that item.
                graph.root()
            } else {
                graph.items(id)
            }
        }
        .children()
        .buildRequest()
        .get()
}
