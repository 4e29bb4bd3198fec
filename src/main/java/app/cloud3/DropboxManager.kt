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

    fun hasToken(): f90.s<Boolean> =
        store.getToken().h0 { it.isNotBlank() }

    fun unlinkAccount() = ma.a_2.c(context, appKey)

    fun logout(): f90.s<Unit> =
        f90.s.Y {
            // The client is only touched if it was initialized; otherwise only the stored token is
            // cleared.
            if (DropboxClientHolder.isInitialized())
                DropboxClientHolder.client.a().a()
        }.M { store.clear() }

    fun uploadFile(name: String, file: File, folder: String): f90.s<r_2> =
        f90.s.Y { file.inputStream() }.h0 { ins ->
            ins.use {
                DropboxClientHolder.client.b()
                    .j(folder + "/" + name)
                    .d(n1_2.d)
                    .b(ins)
            }
        }

    fun fetchMetadata(name: String, folder: String): f90.s<u> =
        f90.s.Y { DropboxClientHolder.client.b().b(folder + "/" + name) }
            .h0 { md -> md.b() }

    fun download(path: String): f90.s<Pair<String, InputStream>> =
        f90.s.Y {
            val c = DropboxClientHolder.client.b()
            val stream = c.d(path).d()
            // Opens the content stream before reading the second value for the same path; the
            // caller owns the stream.
            c.f(path).a() to stream
        }

    fun listFolder(path: String): f90.s<List<m0_2>> =
        f90.s.Y<cb.g0> { DropboxClientHolder.client.b()?.h(path) }
            .h0 { it.a() }

    // Saves the token of a finished auth flow, if any, and initializes the client with it.
    fun restoreToken(): f90.s<Unit> = ma.a_2.b()?.let { token ->
        store.saveToken(token).C { DropboxClientHolder.init(token) }
    } ?: f90.s.f0(Unit)


    // Initializes the client from the stored token, or else from a finished auth flow.
    fun syncToken(): f90.s<Unit> =
        hasToken().M { has ->
            if (has) {
                // A stored token takes precedence over any pending auth flow result.
                store.getToken().h0 { DropboxClientHolder.init(it) }
            } else {
                f90.s.Y {
                    // Without a finished auth flow this leaves the client uninitialized and still
                    // succeeds.
                    ma.a_2.b()?.also { DropboxClientHolder.init(it) }
                    Unit
                }
            }
        }
}
