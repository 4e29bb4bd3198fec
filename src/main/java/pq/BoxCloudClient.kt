package pq

import android.content.Context
import com.box.androidsdk.content.auth.BoxAuthentication
import com.meltadex.clouds.common.LoginFlowInterrupted
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.util2.completableFromCallable
import app.util2.singleFromCallable
import app.cloud.copyStreamToFile
import s8.BoxAuthConfig
import s8.BoxFileDownloader
import s8.BoxSession
import u8.BoxApiClient
import u8.BoxFolderContents
import u8.BoxItem
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Cloud client for Box cloud.
 *
 * @param context is used to initialize and perform [BoxApiClient] and [BoxSession] requests
 */
class BoxCloudClient(
    private val context: Context,
    private val settings: BoxCloudSettings
) {

    /**
     * Both clients are built lazily, on first use, after the init block has filled in the auth
     * config.
     */
    private val apiClient by lazy { BoxApiClient(context) }
    private val sessionClient by lazy { BoxSession(apiClientInstance) }

    /**
     * The auth config is set on every construction, before any lazy client is created, so the api
     * client and session see these values when they are first built.
     */
    init {
        BoxAuthConfig.clientId = settings.clientId
        BoxAuthConfig.clientSecret = settings.clientSecret
        BoxAuthConfig.redirectUrl = settings.redirectUrl
    }

    private val apiClientInstance: BoxApiClient
        get() = apiClient

    private val boxSession: BoxSession
        get() = sessionClient

    /**
     * check file details in box account. If such name is exists - add index to the end of name.
     *
     * @param fileName is name that necessary to check if it's present in box cloud.
     * @param folderId is identifier of folder, which file will be saved.
     * @return file name from client (if no such in cloud), or extended name like "fileName (*index)".
     */
    private fun uniqueFileName(fileName: String, folderId: String): Observable<String> =
            singleFromCallable {
                // The result is cast without a null check, so a missing folder result fails the
                // Single rather than yielding an empty set.
                val folderItems = (boxSession.getFolder(folderId).result as BoxFolderContents)
                        .items
                        .map { it.name }
                        .toSet()

                // The index goes before the last '.' (at the end for a name without one); '%' in the
                // name is escaped so only the index is formatted
                val dot = fileName.lastIndexOf('.').takeIf { it >= 0 } ?: fileName.length
                val indexedName = "${fileName.substring(0, dot).replace("%", "%%")} (%1\$d)${fileName.substring(dot).replace("%", "%%")}"

                var resultName = fileName
                var index = 1
                // Tries index 1, 2, 3 and so on until a name is free, so the loop ends once it
                // passes the number of names in the folder.
                while (resultName in folderItems) {
                    resultName = String.format(indexedName, index++)
                }
                return@singleFromCallable resultName
            }.subscribeOn(Schedulers.io())

    /**
     * create folder at <B>Box</B> cloud.
     *
     * @param folderName is name of the folder which will be created.
     * @param parentFolderId is id of base folder for this request.
     * @return completable for operations
     * @see BoxSession.createFolder
     */
    fun copyFile(folderName: String, parentFolderId: String): Completable =
            completableFromCallable {
                // Despite its name, this method creates a folder; the result is read only so that
                // the call runs to completion.
                boxSession.createFolder(parentFolderId, folderName).result
            }.subscribeOn(Schedulers.io())

/**
     * download file from <B>Box</B> cloud and save it to temp folder.
     *
     * @param fileId is id of file at <B>Box</B> cloud to download (could obtain it from [listFiles] result).
     * @param folderPath is path to temp folder, where file will be saved.
     * @return path to saved file or corresponding error
     * @see BoxFileDownloader
     */
    fun downloadFile(fileId: String, folderPath: String): Observable<String> =
            singleFromCallable {
                val fileDownloader = BoxFileDownloader(apiClientInstance)
                val fileInfo = fileDownloader.getFileInfo(fileId).result
                val folder = File(folderPath)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val fileName = fileInfo.name
                // Rejects names that are empty, "." or "..", or that contain a path separator, so
                // the download cannot be written outside folderPath.
                if (fileName.isNullOrEmpty() || fileName == "." || fileName == ".." ||
                        fileName.contains('/') || fileName.contains(File.separatorChar)) {
                    throw IOException("Invalid file name: $fileName")
                }
                val file = File(folderPath, fileName)
                // An existing file with the same name is reused and overwritten by the download.
                if (!file.exists()) {
                    file.createNewFile()
                }
                fileDownloader.download(file, fileId).result
                return@singleFromCallable file.path
            }.subscribeOn(Schedulers.io())

    /**
     * get folder content from {@B}Box{/B} cloud.
     *
     * @param folderId is identifier of folder, which content will be returned.<br>
     *      Note: for root folder id should be equal to <b>0</b>.
     * @return list of items attached to requested folder.
     */
    fun listFiles(folderId: String): Observable<List<BoxItem>> =
            singleFromCallable {
                val response = boxSession.getFolder(folderId)
                // A null response or result gives an empty list instead of an error.
                return@singleFromCallable response?.result?.items ?: emptyList()
            }.subscribeOn(Schedulers.io())

    /**
     * check if current user is authenticated at {@B}Box{/B} cloud.
     *
     * @return true when the auth info, its token and the access token are all present.
     */
    fun isAuthenticated(): Boolean =
            apiClientInstance.authInfo != null && apiClientInstance.authInfo?.refreshToken() != null &&
                    apiClientInstance.accessToken != null

    /**
     * login at the {@B}Box{/B} cloud.
     *
     * @return completable for operation
     * @see BoxApiClient.authenticate
     */
    fun login(): Completable =
            Completable.create { emitter ->
                apiClientInstance.addSessionListener(object : BoxAuthentication.AuthListener {
                    override fun onAuthCreated(info: BoxAuthentication.BoxAuthenticationInfo?) {
                        emitter.onComplete()
                    }

                    override fun onRefreshed(info: BoxAuthentication.BoxAuthenticationInfo?) {
                        emitter.onComplete()
                    }

                    // A callback with no exception is ignored, so the Completable keeps waiting
                    // for another callback.
                    override fun onLoggedOut(info: BoxAuthentication.BoxAuthenticationInfo?, ex: Exception?) {
                        if (ex != null) {
                            emitter.onError(ex)
                        }
                    }

                    // Ends with an error even without an exception, so an abandoned login never
                    // completes silently.
                    override fun onAuthFailure(info: BoxAuthentication.BoxAuthenticationInfo?, ex: Exception?) {
                        if (ex != null)
                            emitter.onError(ex)
                        else
                            emitter.onError(LoginFlowInterrupted())
                    }
                })
                // The listener is registered before authenticate is called, so an early callback
                // is not lost.
                apiClientInstance.authenticate(context)
            }.subscribeOn(Schedulers.io())

    /**
     * logout at the {@B}Box{/B} cloud.
     *
     * @return completable for operation
     * @see BoxApiClient.clearAuth
     */
    fun logout(): Completable =
            completableFromCallable {
                apiClientInstance.clearAuth()
                // Clears the stored auth state held by the shared authentication instance, in
                // addition to the client's own auth.
                BoxAuthentication.getInstance().logoutAllUsers(context)
            }.subscribeOn(Schedulers.io())

    /**
     * upload file to {@B}Box{/B} cloud.
     *
     * @param fileName is name of the file on local storage and <B>Box</B> cloud.
     * @param file is file which content will be uploaded.
     * @param folderId is identifier of the folder, where file will be uploaded.
     * @return completable for operation
     * @see BoxFileDownloader
     */
    fun uploadFile(fileName: String, file: File, folderId: String): Completable =
            uniqueFileName(fileName, folderId)
                    .map {
                        // Uploads a copy under the unique name in the temp folder, not the
                        // original file, so the name on the cloud can differ from the local name.
                        return@map File(
                                copyStreamToFile(FileInputStream(file), settings.tempCloudFolderPath, it)
                        )
                    }
                    .flatMapCompletable {
                        return@flatMapCompletable completableFromCallable {
                            BoxFileDownloader(apiClientInstance).upload(it, folderId).result
                        }.doFinally {
                            // The temp copy is deleted once the upload completes, fails or is
                            // disposed.
                            it.delete()
                        }
                    }.subscribeOn(Schedulers.io())
}
