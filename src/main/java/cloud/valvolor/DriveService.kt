/*
 * Wraps Google Sign-In and the Drive API in RxJava calls that run on the io scheduler. The Drive
 * client in drive starts as null, is built only when handleSignInResult succeeds, and is cleared
 * again by signOut. File calls made while it is null do not reach Drive: listChildren, uploadFile
 * and downloadFile fail through requireNotNull, and createFolder makes no request. Sign-in starts
 * with getSignInIntent, and the intent that comes back is passed to handleSignInResult.
 */
package cloud.valvolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import app.util2.completableFromCallable
import utils.singleFromCallable
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.InputStreamContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import com.meltadex.clouds.google_drive.MimeTypeCannotBeDefinedFromFile
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.util.Collections

class DriveService(context: Context) {

    /**
     * Every file method reads this client, and the sign-in and sign-out listeners write it.
     */
    private var drive: Drive? = null
    /**
     * Requests email and the full Drive scope, the same scope the credential is given after
     * sign-in.
     */
    private var signInClient: GoogleSignInClient = GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE))
            .build()
    )

    fun createFolder(name: String, parentId: String = "root"): Completable {
        return completableFromCallable {
            // Drive treats a file with this MIME type as a folder, and parentId defaults to the
            // root alias.
            val file: File = File()
                .setParents(listOf(parentId))
                .setName(name)
                .setMimeType("application/vnd.google-apps.folder")
            return@completableFromCallable drive?.files()?.create(file)?.execute()
        }.subscribeOn(Schedulers.io())
    }

    fun downloadFile(fileId: String): Single<DriveFileContent> {
        return singleFromCallable {
            val request = drive?.files()?.get(fileId)
            // One request object is run twice: execute fetches the metadata for the name, then
            // executeMediaAsInputStream fetches the bytes. The stream is handed on unclosed.
            val name = request?.execute()?.name ?: ""
            val stream = requireNotNull(request?.executeMediaAsInputStream())
            return@singleFromCallable DriveFileContent(name, stream)
        }.subscribeOn(Schedulers.io())
    }

    fun listChildren(parentId: String): Single<FileList> {
        return singleFromCallable {
            // Quotes and backslashes in the id are escaped for the Drive query language
            val escapedParentId = parentId.replace("\\", "\\\\").replace("'", "\\'")
            // Only the first page of results comes back, since no page token is followed.
            requireNotNull(drive)
                .files()
                .list()
                .setSpaces("drive")
                .setQ("'$escapedParentId' in parents")
                .execute()
        }.subscribeOn(Schedulers.io())
    }

    fun getSignInIntent(): Intent = signInClient.signInIntent

    fun handleSignInResult(context: Context, intent: Intent?): Completable {
        // A null intent fails at once, before subscription, and no sign-in task is read.
        if (intent == null) {
            return Completable.error(IllegalArgumentException("intent data is null"))
        }
        return Completable.create { emitter ->
            handleSignInIntent(intent, context, emitter)
        }.subscribeOn(Schedulers.io())
    }

    private fun handleSignInIntent(
        intent: Intent,
        context: Context,
        emitter: CompletableEmitter
    ) {
        // The task's listeners signal the emitter, so the Completable ends only when the task
        // succeeds or fails, not when this method returns.
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(intent)
        task.addOnSuccessListener {
            val credential = GoogleAccountCredential.usingOAuth2(
                context,
                Collections.singleton(DriveScopes.DRIVE)
            ).apply {
                selectedAccount = it.account
            }
            // The client is rebuilt on every successful sign-in, replacing any earlier one.
            drive = Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                GsonFactory(),
                credential
            ).build()
            emitter.onComplete()
        }.addOnFailureListener(emitter::onError)
    }

    fun signOut(): Completable {
        return Completable.create(::performSignOut).subscribeOn(Schedulers.io())
    }

    private fun performSignOut(emitter: CompletableEmitter) {
        signInClient.signOut()
            .addOnSuccessListener {
                // drive is cleared only after sign-out succeeds, so on failure the old client
                // stays usable.
                drive = null
                emitter.onComplete()
            }
            .addOnFailureListener(emitter::onError)
    }

    @SuppressLint("DefaultLocale")
    fun uploadFile(
        name: String,
        file: java.io.File,
        parentId: String
    ): Single<File> {
        return singleFromCallable {
            // The extension is lowercased before lookup, so photo.JPG gives jpg and then
            // image/jpeg. An unknown or empty extension throws here, before any stream is opened.
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase())
                ?: throw MimeTypeCannotBeDefinedFromFile()
        }.map { mimeType ->
            val content = FileInputStream(file)
            val driveFile = File()
                .setParents(listOf(parentId))
                .setMimeType(mimeType)
                .setName(name)
            val mapOfContent = InputStreamContent(mimeType, content)

            content.use {
                requireNotNull(drive)
                    .files()
                    .create(driveFile, mapOfContent)
                    .execute()
            }
        }.subscribeOn(Schedulers.io())
    }
}
