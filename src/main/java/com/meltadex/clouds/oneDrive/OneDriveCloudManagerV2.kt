/*
 * Callers must call connect first. It tries a silent token for the single MSAL account and, if no
 * account is signed in, falls back to interactive sign-in, reporting either outcome through the
 * callbacks it stores. Both paths end in buildClient, which creates the Graph service client and
 * wraps it in the FileUploader kept in graphClient. The four file operations read graphClient
 * through requireNotNull, so each throws IllegalArgumentException until a sign-in has succeeded,
 * or after signOut has cleared it.
 */
package com.meltadex.clouds.oneDrive

import android.app.Activity
import android.content.Context
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.CompletableFuture
import storage.onedrive.OneDriveFile
import onedrive.api.FileUploader
import onedrive.api.GraphScopes
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.requests.GraphServiceClient
import utils.subscribeWithCallbacks

/**
 * OneDrive cloud manager that signs in with MSAL and works with files through a Graph client.
 * 
 * @param context Context used to create the MSAL client
 * @param configResId MSAL configuration resource ID
 */
class OneDriveCloudManagerV2(
  private val context: Context,
  private val configResId: Int
) {

  /**
   * Built on first access, not at construction; every later access returns the same instance.
   */
  private val msalClient: Lazy<ISingleAccountPublicClientApplication> = lazy {
    PublicClientApplication.createSingleAccountPublicClientApplication(context, configResId)
  }

  private var graphClient: FileUploader? = null
  /**
   * Holds the raw GraphServiceClient; buildClient sets it and clearState clears it together with
   * graphClient.
   */
  private var cachedFolderTree: GraphServiceClient<*>? = null
  /**
   * Kept in fields so authCallback, which runs later, reports to the callbacks of the most recent
   * connect call.
   */
  private var onSignInSuccess: (() -> Unit)? = null
  private var onSignInError: ((Throwable) -> Unit)? = null

  /**
   * Connect to OneDrive
   * 
   * @param activity Activity for showing sign-in UI if needed
   * @param onSignInSuccess Called when sign-in succeeds
   * @param onSignInError Called when sign-in fails
   */
  fun connect(
    activity: Activity,
    onSignInSuccess: () -> Unit,
    onSignInError: (Throwable) -> Unit
  ) {
    this.onSignInSuccess = onSignInSuccess
    this.onSignInError = onSignInError

    // The token is mapped into buildClient, so success is reported only after graphClient is set.
    fetchAccessToken()
      .map(this::buildClient)
      .subscribeWithCallbacks(
        { onSignInSuccess() },
        { error ->
          if (error is NoAccountException) {
            // No signed-in account: interactive sign-in then reports through authCallback instead
            // of here.
            startSignIn(activity)
          } else {
            onSignInError(error)
          }
        }
      )
  }

  /**
   * Sign out from OneDrive
   */
  fun signOut(): Observable<Boolean> {
    // Read outside fromCallable, so the MSAL client is created when signOut is called, not on
    // subscription.
    val application = msalApp
    return Observable.fromCallable {
      application.signOut()
    }.doOnComplete {
      // Runs only if signOut returns without throwing, so a failed sign-out keeps the clients.
      clearState()
    }
  }

  /**
   * Get file/folder metadata
   */
  fun getItemMetadata(itemId: String): Observable<OneDriveFile> {
    return requireNotNull(graphClient).downloadFile(itemId)
  }

  /**
   * List children of a folder
   */
  fun listChildren(folderId: String): Observable<List<DriveItem>> {
    // The current page of the fetched item becomes the list of children.
    return requireNotNull(graphClient).fetchItem(folderId)
      .map { item -> item.getCurrentPage() }
      .onErrorResumeNext { error: Throwable ->
        if (isForbiddenError(error)) {
          // A forbidden error yields an empty list; all other errors pass through.
          Observable.just(emptyList())
        } else {
          Observable.error(error)
        }
      }
  }

  /**
   * Rename an item
   */
  fun renameItem(itemId: String, newName: String): Observable<Unit> {
    // Drops the returned value, so callers only see completion or failure.
    return requireNotNull(graphClient).updateItem(itemId, newName)
      .map { }
  }

  /**
   * Upload a file
   */
  fun uploadFile(
    folderId: String,
    fileObject: File,
    fileName: String
  ): Observable<DriveItem> {
    return requireNotNull(graphClient).uploadFile(folderId, fileObject, fileName)
  }

  // MARK: - Private Helpers

  private val msalApp: ISingleAccountPublicClientApplication
    get() = msalClient.value

  private fun clearState() {
    graphClient = null
    cachedFolderTree = null
  }

  /**
   * Matches "403" in the message text only; a null message counts as not forbidden.
   */
  private fun isForbiddenError(error: Throwable): Boolean {
    // Check for 403 error
    return error.message?.contains("403") == true
  }

  private fun fetchAccessToken(): Observable<String> {
    // Runs when fetchAccessToken is called, not on subscription; the wrapper lets a null account
    // pass, because RxJava rejects null items.
    return Observable.just(AccountWrapper(account = msalApp.getCurrentAccount().currentAccount))
      .flatMap { wrapper ->
        wrapper.account?.let { account ->
          val parameters = AcquireTokenSilentParameters.Builder()
            .forAccount(account)
            .withScopes(GraphScopes.scopes.toList())
            .fromAuthority(account.authority)
            .build()

          // With no account the chain fails with NoAccountException, which connect turns into
          // startSignIn.
          Observable.just(parameters)
        } ?: Observable.error(NoAccountException())
      }
      .map { parameters -> msalApp.acquireTokenSilent(parameters) }
      .map { authResult -> authResult.accessToken }
  }

  private fun startSignIn(activity: Activity) {
    msalApp.signIn(
      activity,
      null,
      GraphScopes.scopes,
      Prompt.SELECT_ACCOUNT,
      authCallback
    )
  }

  /**
   * Every handler invokes the stored callbacks with ?., so a missing callback is skipped.
   */
  private val authCallback = object : AuthenticationCallback {
    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
      // A null result throws IllegalArgumentException before the success callback runs.
      buildClient(requireNotNull(authenticationResult).accessToken)
      onSignInSuccess?.invoke()
    }

    override fun onError(exception: MsalException?) {
      // A null exception is replaced so the error callback always gets a Throwable.
      exception?.let { onSignInError?.invoke(it) }
        ?: onSignInError?.invoke(NullPointerException("Sign in was failed and received exception is null"))
    }

    override fun onCancel() {
      // This is the type CloudInteractor.login checks before finishing with RESULT_CANCELED.
      onSignInError?.invoke(SignInCanceledException())
    }
  }

  private fun buildClient(accessToken: String) {
    val client = GraphServiceClient.builder()
      .authenticationProvider { _ -> CompletableFuture.completedFuture(accessToken) }
      .buildClient()
    cachedFolderTree = client

    graphClient = FileUploader(client)
  }

  // MARK: - Exceptions

  class SignInCanceledException : Exception("Sign in was canceled")

  /**
   * Private, so it never reaches callers; connect consumes it.
   */
  private class NoAccountException : Exception()

  private data class AccountWrapper(val account: IAccount?)
}
