/*
 * Adapts a coroutine-based ValidatorRepo to the RxJava ValidatorRepository interface. It runs
 * getValidators inside rxSingle and maps each result into a TextValidatorPOJO.Validator. Both
 * public calls share that one mapping path. They differ only in the fetch flag and in whether the
 * resulting list is emitted or discarded.
 */
package app.validator

import app.validators.ValidatorRepo
import com.meltadex.network.responses.document.TextValidatorPOJO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

internal class KmpValidatorRepoWrapper(
        private val repository: ValidatorRepo
) : ValidatorRepository {

    /**
     * The fetch flag is passed to getValidators; the POJO's display attributes and formula are
     * always null here.
     */
    private fun fetchValidatorsList(fetch: Boolean): Single<TextValidatorPOJO> {
        return rxSingle {
            // category is filled from postExpression. ValidatorCatalog later groups items by
            // matching this text exactly against its section names.
            val list = repository.getValidators(fetch).map {
                TextValidatorPOJO.Validator(
                    id = it.id,
                    name = it.name,
                    regexExpression = it.getExpression,
                    description = it.example,
                    errorMessage = it.errorText,
                    category = it.postExpression,
                    scope = it.type,
                    displayJsonAttributes = null,
                    formulaCalculation = null
                )
            }
            TextValidatorPOJO(list)
        }
    }

    override fun fetchValidators(): Observable<TextValidatorPOJO> {
        return fetchValidatorsList(false).toObservable()
    }

    override fun fetchValidatorsCompletable(): Completable {
        return fetchValidatorsList(true).ignoreElement()
    }
}
