/*
 * Wraps Dropbox account and file calls as RxJava Observables, each doing its work only when
 * subscribed. The token lives in a PrefsTokenStore that is built on first use. restoreToken or
 * syncToken passes the token to DropboxClientHolder.init, and the file methods read the client
 * from that holder. authenticate starts the auth flow whose token those two methods later read.
 */
package app.cloud3

import android.content.Context
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.WriteMode
import java.io.File
import java.io.InputStream

class DropboxManager(private val appKey: String, private val context: Context) {

    /**
     * The lazy delegate delays building the preferences store until a method first needs it.
     */
    private val tokenStore: Lazy<TokenStore> = lazy { PrefsTokenStore(context) }
    private val store    get() = tokenStore.value

    /**
     * The store returns an empty string when no token is saved, so a missing token emits false.
     */
    fun hasToken(): io.reactivex.Observable<Boolean> =
        store.getToken().map { it.isNotBlank() }

    fun authenticate() = Auth.startOAuth2Authentication(context, appKey)

    fun logout(): io.reactivex.Observable<Unit> =
        io.reactivex.Observable.fromCallable {
            // The token is revoked only when a client exists. If the revoke throws, the error
            // stops the chain before store.clear runs.
            if (DropboxClientHolder.isInitialized())
                DropboxClientHolder.getClient().auth().tokenRevoke()
        }.flatMap { store.clear() }

    fun uploadFile(name: String, file: File, folder: String): io.reactivex.Observable<FileMetadata> =
        io.reactivex.Observable.fromCallable { file.inputStream() }.map { ins ->
            ins.use {
                // The remote path is folder + "/" + name. WriteMode.ADD never overwrites an
                // existing file at that path, and use closes the local stream whether the upload
                // succeeds or fails.
                DropboxClientHolder.getClient().files()
                    .uploadBuilder(folder + "/" + name)
                    .withMode(WriteMode.ADD)
                    .uploadAndFinish(ins)
            }
        }

    /**
     * Despite its name, this creates the folder folder/name and emits the new folder's metadata.
     */
    fun fetchMetadata(name: String, folder: String): io.reactivex.Observable<FolderMetadata> =
        io.reactivex.Observable.fromCallable { DropboxClientHolder.getClient().files().createFolderV2(folder + "/" + name) }
            .map { md -> md.metadata }

    fun download(path: String): io.reactivex.Observable<Pair<String, InputStream>> =
        io.reactivex.Observable.fromCallable {
            val c = DropboxClientHolder.getClient().files()
            // The download stream is opened before the name lookup. If the lookup fails, the
            // stream is closed before the error is rethrown. On success, the subscriber owns the
            // stream and must close it.
            val stream = c.download(path).inputStream
            try {
                c.getMetadata(path).name to stream
            } catch (e: Throwable) {
                stream.close()
                throw e
            }
        }

    fun listFolder(path: String): io.reactivex.Observable<List<Metadata>> =
        io.reactivex.Observable.fromCallable<ListFolderResult> { DropboxClientHolder.getClient().files()?.listFolder(path) }
            .map { it.entries }

    // Saves the token of a finished auth flow, if any, and initializes the client with it.
    fun restoreToken(): io.reactivex.Observable<Unit> = Auth.getOAuth2Token()?.let { token ->
        store.saveToken(token).doOnNext { DropboxClientHolder.init(token) }
    } ?: io.reactivex.Observable.just(Unit)


    // Initializes the client from the stored token, or else from a finished auth flow.
    fun syncToken(): io.reactivex.Observable<Unit> =
        hasToken().flatMap { has ->
            if (has) {
                // A stored token always takes priority over a token from a pending auth flow.
                store.getToken().map { DropboxClientHolder.init(it) }
            } else {
                io.reactivex.Observable.fromCallable {
                    // The token from the auth flow initializes the client but is not saved. With
                    // no token at all, Unit is emitted and the client is left as it was.
                    Auth.getOAuth2Token()?.also { DropboxClientHolder.init(it) }
                    Unit
                }
            }
        }
}
