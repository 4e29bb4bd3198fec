/*
 * Checks a string against the regular expression of a validator found by id. The validator list is
 * fetched once through api and then kept in memory.
 */
package app.editor.signing

import app.util2.singleFromCallable
import com.meltadex.network.responses.document.TextValidatorPOJO
import io.reactivex.Single
import java.util.regex.Pattern

class ValidatorRepository(private val api: app.validator.ValidatorRepository) {

    /**
     * Empty means not loaded yet, so an empty fetch result causes a refetch on every call.
     */
    private var validators = listOf<TextValidatorPOJO.Validator>()

    sealed interface ValidationResult {

        class InvalidResult(
            val name: String?,
            val errorMessage: String?,
        ) : ValidationResult

        object ValidResult : ValidationResult
    }

    fun validate(value: String, id: String): Single<ValidationResult> {
        return (if (validators.isEmpty()) {
            // Only the first emission is used; firstOrError fails if the stream completes without
            // one.
            api.fetchValidators().map {
                validators = it.validators
                validators
            }.firstOrError()
        } else {
            Single.fromCallable { validators }
        })
            .map { validators ->
                val validator = validators.firstOrNull { it.id == id }
                val query = validator?.regexExpression
                // An unknown id or a validator with no regex counts as valid.
                when {
                    validator == null ||
                        query == null -> ValidationResult.ValidResult
                    // matches() requires the whole value to fit, so "[0-9]{5}" accepts "12345" but
                    // not "12345-6789".
                    Pattern.compile(query).matcher(value).matches() -> ValidationResult.ValidResult
                    else -> ValidationResult.InvalidResult(validator.name, validator.errorMessage)
                }
            }
    }
}
