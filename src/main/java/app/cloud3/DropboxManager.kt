package app.cloud3

import android.content.Context
import cb.m0_2
import cb.n1_2
import cb.r_2
import cb.u
import java.io.File
import java.io.InputStream

class DropboxManager(private val appKey: String, private val context: Context) {

    /**
     * Lazy so the preferences store is only built on first token use.
     */
    private val tokenStore: Lazy<TokenStore> = lazy { PrefsTokenStore(context) }
    private val store    get() = tokenStore.value

    fun hasToken(): io.reactivex.Observable<Boolean> =
        store.getToken().map { it.isNotBlank() }

    fun unlinkAccount() = ma.a_2.c(context, appKey)

    fun logout(): io.reactivex.Observable<Unit> =
        io.reactivex.Observable.fromCallable {
            // The client is only touched if it was initialized; otherwise only the stored token is
            // cleared.
            if (DropboxClientHolder.isInitialized())
                DropboxClientHolder.client.a().a()
        }.flatMap { store.clear() }

    fun uploadFile(name: String, file: File, folder: String): io.reactivex.Observable<r_2> =
        io.reactivex.Observable.fromCallable { file.inputStream() }.map { ins ->
            ins.use {
                DropboxClientHolder.client.b()
                    .j(folder + "/" + name)
                    .d(n1_2.d)
                    .b(ins)
            }
        }

    fun fetchMetadata(name: String, folder: String): io.reactivex.Observable<u> =
        io.reactivex.Observable.fromCallable { DropboxClientHolder.client.b().b(folder + "/" + name) }
            .map { md -> md.b() }

    fun download(path: String): io.reactivex.Observable<Pair<String, InputStream>> =
        io.reactivex.Observable.fromCallable {
            val c = DropboxClientHolder.client.b()
            val stream = c.d(path).d()
            // Opens the content stream before reading the second value for the same path; the
            // caller owns the stream.
            c.f(path).a() to stream
        }

    fun listFolder(path: String): io.reactivex.Observable<List<m0_2>> =
        io.reactivex.Observable.fromCallable<cb.g0> { DropboxClientHolder.client.b()?.h(path) }
            .map { it.a() }

    // Saves the token of a finished auth flow, if any, and initializes the client with it.
    fun restoreToken(): io.reactivex.Observable<Unit> = ma.a_2.b()?.let { token ->
        store.saveToken(token).C { DropboxClientHolder.init(token) }
    } ?: io.reactivex.Observable.just(Unit)


    // Initializes the client from the stored token, or else from a finished auth flow.
    fun syncToken(): io.reactivex.Observable<Unit> =
        hasToken().flatMap { has ->
            if (has) {
                // A stored token takes precedence over any pending auth flow result.
                store.getToken().map { DropboxClientHolder.init(it) }
            } else {
                io.reactivex.Observable.fromCallable {
                    // Without a finished auth flow this leaves the client uninitialized and still
                    // succeeds.
                    ma.a_2.b()?.also { DropboxClientHolder.init(it) }
                    Unit
                }
            }
        }
}
