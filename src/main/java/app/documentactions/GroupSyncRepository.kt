/*
 * Runs a remote invite-type sync when a document is opened in sign mode. sync checks the first
 * document's editor mode, then the account creation time, then picks the merged-group or document
 * path from the open reasons. Each path reads its own preference flag, which defaults to true,
 * calls the remote source, passes the result to the events object and then writes the flag as
 * false, so later calls skip that path. The whole chain is Rx, so nothing runs until the returned
 * Completable is subscribed.
 */
package app.documentactions

import android.content.SharedPreferences
import app.analytics.EditorEvents
import app.editor.instrument.PermissionsRepository
import app.folders3.DocumentId
import app.preferences.PreferencesProvider
import app.session2.UserRepository
import app.util2.commitBoolean
import com.meltadex.network.responses.user.User
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.Completable

// Accounts created before this value skip the group sync.
private const val ACCOUNT_CREATED_CUTOFF = 1734600848L
/**
 * Cleared by the document path after its remote call succeeds.
 */
private const val DOCUMENT_FLAG = "jvbsdfjvbsdf"
/**
 * Cleared by the merged-group path after its remote call succeeds.
 */
private const val MERGED_GROUP_FLAG = "fjevljebrvgsle"

/**
 * One preferences file holds both flags.
 */
private const val FLAGS_PREFERENCES = "elavbnslejfvgb"

class GroupSyncRepository(
    private val groupDao: EditorEvents,
    private val preferencesProvider: PreferencesProvider,
    private val userRepository: UserRepository,
    private val permissionsRepository: PermissionsRepository,
    private val remoteSource: RemoteSource,
) {
    /**
     * invite must not be empty, because first() throws on an empty list; only its first id is
     * used, both for the mode check and for the remote call.
     */
    fun sync(
        invite: List<DocumentId>,
        reasons: List<EditorOpenReason>,
    ) = isFlagSet(invite.first().value)
        .flatMapCompletable { isSign ->
            if (isSign) isAccountNew().flatMapCompletable { if (it) Completable.complete() else selectSyncByMerged(reasons, invite.first().value) }
            else Completable.complete()
        }

    private fun selectSyncByMerged(
        list: List<EditorOpenReason>,
        s1: String
    ): Completable {
        // Merged takes priority: a list with MERGED_GROUP and other reasons still goes the merged
        // path.
        return if (list.contains(EditorOpenReason.MERGED_GROUP)) syncMergedGroup(s1, list)
        else syncGroup(s1, list)
    }

    /**
     * A missing flag reads as true, so the first run goes to the remote call.
     */
    private fun syncMergedGroup(s1: String, list: List<EditorOpenReason>) =
        getPrefs()
            .map { prefs -> MergedFlagReader(prefs) }
            .flatMapCompletable { if (it) syncGroupRemote(s1, list) else Completable.complete() }

    private fun syncGroup(s1: String, list: List<EditorOpenReason>) =
        getPrefs()
            .map { prefs -> OtherFlagReader(prefs) }
            .flatMapCompletable { if (it) removeGroupRemote(s1, list) else Completable.complete() }

    private fun isFlagSet(s1: String) = permissionsRepository
        .loadMode(s1)
        .map { SignTypeMatcher(it) }

    /**
     * The flag is written only after a success value arrives; an error ends the chain with the
     * flag still true, so the next sync tries again.
     */
    private fun syncGroupRemote(s1: String, list: List<EditorOpenReason>) =
        remoteSource
            .observeInviteType(s1, list)
            .doOnSuccess { groupDao.onFirstOpenedForSigningDg(it) }
            .flatMapCompletable {
                // ignoreElement drops the Boolean from commitBoolean, so the Completable completes
                // whatever that result is.
                getPrefs()
                    .map {
                        SyncFlagReader(it)
                    }.ignoreElement()
            }

    /**
     * Same sequence as syncGroupRemote, but for document invites and DOCUMENT_FLAG.
     */
    private fun removeGroupRemote(s1: String, list: List<EditorOpenReason>) =
        remoteSource
            .observeDocumentInviteType(s1, list)
            .doOnSuccess { groupDao.onFirstOpenedForSigningDocument(it) }
            .flatMapCompletable {
                getPrefs()
                    .map {
                        RemoveFlagReader(it)
                    }.ignoreElement()
            }

    /**
     * Emits true for accounts created strictly before the cutoff: created = ACCOUNT_CREATED_CUTOFF
     * - 1 gives true and sync skips, while created = ACCOUNT_CREATED_CUTOFF gives false and sync
     * goes on.
     */
    private fun isAccountNew() = userRepository
        .getUserOrDefault()
        .map { user -> UserCreatedSelector(user) }
        .map { user -> RecentAccountChecker(user) }


    private fun getPrefs() =
        preferencesProvider.getPreferences(FLAGS_PREFERENCES)

    private object UserCreatedSelector {
        operator fun invoke(user: User): Long {
            return user.created
        }
    }

    private object MergedFlagReader {
        operator fun invoke(prefs: SharedPreferences): Boolean {
            return prefs.getBoolean(MERGED_GROUP_FLAG, true)
        }
    }

    private object OtherFlagReader {
        operator fun invoke(prefs: SharedPreferences): Boolean {
            return prefs.getBoolean(DOCUMENT_FLAG, true)
        }
    }

    private object RecentAccountChecker {
        operator fun invoke(
            it: Long,
        ): Boolean {
            return it < ACCOUNT_CREATED_CUTOFF
        }
    }

    private object SyncFlagReader {
        operator fun invoke(prefs: SharedPreferences): Boolean {
            return prefs.commitBoolean(MERGED_GROUP_FLAG, false)
        }
    }

    private object RemoveFlagReader {
        operator fun invoke(prefs: SharedPreferences): Boolean {
            return prefs.commitBoolean(DOCUMENT_FLAG, false)
        }
    }

    /**
     * Any mode other than SIGN makes sync complete without further work.
     */
    private object SignTypeMatcher {
        operator fun invoke(it: EditorMode): Boolean {
            return it == EditorMode.SIGN
        }
    }
}
