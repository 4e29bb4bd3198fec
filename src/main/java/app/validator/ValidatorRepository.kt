/*
 * Supplies validators: one call emits the list, the other only completion or failure.
 */
package app.validator

import com.meltadex.network.responses.document.TextValidatorPOJO
import io.reactivex.Completable
import io.reactivex.Observable

interface ValidatorRepository {

  fun fetchValidators(): Observable<TextValidatorPOJO>

  fun fetchValidatorsCompletable(): Completable
}
