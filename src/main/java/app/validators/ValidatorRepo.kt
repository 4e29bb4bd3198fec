/*
 * Returns a list of field validators from one of three sources: an in-memory list, rows read once
 * from the local settings store, or a remote template listing. getValidators picks the source.
 * Each API fetch is written to the local store, the fetch time is recorded through ValidatorTimer,
 * and the in-memory list is replaced. Any failure is reported to Crashlytics and thrown again as
 * ValidatorRepoException.
 */
package app.validators

import app.document8.FieldValidator
import app.folder.DocumentQueryApi
import app.settings.SettingsStore
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import co.touchlab.crashkios.crashlytics.CrashlyticsKotlin
import com.meltadex.common.validators.KmpExpAltBranchException
import com.meltadex.common.validators.ValidatorRepoException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ValidatorRepo(
    private val api: DocumentQueryApi,
    private val localStore: SettingsStore,
    private val database: ValidatorTimer,
) {
    /**
     * Stays null until a local read returns rows or an API fetch finishes. An empty local read
     * leaves it null, so the next call looks again.
     */
    private var validatorsCache: List<FieldValidator>? = null

    private suspend fun getValidatorsFromLocalDb(): List<FieldValidator> {
        // Only the first emission of the query flow is taken, so this is a single read, not an
        // ongoing subscription.
        val list = localStore.session.getValidators()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .first()
            .map {
                FieldValidator(
                    it.id,
                    it.name,
                    it.regex,
                    it.category,
                    it.description,
                    it.errorMessage,
                    it.scope
                )
            }
        if (list.isNotEmpty()) {
            validatorsCache = list
        }
        return list
    }

    private suspend fun getValidatorsFromApi()
            : List<FieldValidator> =
        api
            .listTemplates()
            .filter { it.id != null && it.name != null }
            .map {
                FieldValidator(
                    it.id!!,
                    it.name!!,
                    it.regexExpression,
                    it.category,
                    it.description,
                    it.errorMessage,
                    it.scope
                )
            }

    private suspend fun getValidatorsAndCacheAtLocalDb() =
        getValidatorsFromApi()
            .also {
                // Rows are saved first, then the fetch time, then the cache. If saving throws,
                // neither the timestamp nor the cache changes.
                saveValidators(it)
                database.saveFetchTime()
                validatorsCache = it
            }

    private suspend fun saveValidators(list: List<FieldValidator>) =
        withContext(Dispatchers.IO) {
            // All rows are inserted or replaced inside one transaction.
            localStore.session.transaction {
                list.forEach { origin ->
                    localStore
                        .session
                        .insertOrReplaceValidators(
                            origin.id,
                            origin.name,
                            origin.getExpression,
                            origin.example,
                            origin.postExpression,
                            origin.type,
                            origin.errorText
                        )
                }
            }
        }


    /**
     * Returns validators from the in-memory cache, then the local database, then the API.
     * With [forceUpdate], the API is queried unless a fetch already happened today.
     */
    suspend fun getValidators(
        forceUpdate: Boolean
    ): List<FieldValidator> {
        return try {

            val cached = validatorsCache

            when {
                // If a fetch already happened today, forceUpdate has no effect and the call falls
                // through to the cache or the local rows.
                forceUpdate && !database.isFetchedToday() ->
                    getValidatorsAndCacheAtLocalDb()
                cached != null -> cached
                else -> {
                    val localList = getValidatorsFromLocalDb()

                    // An empty local store, such as before the first fetch, falls back to the API.
                    val out = localList.takeIf { it.isNotEmpty() }
                        ?: getValidatorsAndCacheAtLocalDb()

                    out
                }
            }
        } catch (e: Throwable) {
            // A failure in any branch, including the local read or the save, goes through this
            // path.
            CrashlyticsKotlin.sendHandledException(KmpExpAltBranchException(e))
            throw ValidatorRepoException(e)
        }
    }
}
