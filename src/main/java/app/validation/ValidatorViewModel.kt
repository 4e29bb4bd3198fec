/*
 * Loads a document's shortcuts, then looks up one validator's regex and description, and publishes
 * both results through LiveData.
 */
package app.validation

import androidx.lifecycle.MutableLiveData
import app.editor.signing.DocumentTitle
import app.editor.signing.ShortcutsLoader
import app.validator.ValidatorRepository
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Maybe

class ValidatorViewModel(
    private val repository: ShortcutsLoader,
    private val api: ValidatorRepository
) : BaseViewModel() {

    val validationResult: MutableLiveData<ValidatorRule> = MutableLiveData<ValidatorRule>()
    val validators: MutableLiveData<List<DocumentTitle>> = MutableLiveData<List<DocumentTitle>>()

    /**
     * Shortcuts are posted to validators first. The fetched validator list is then searched for
     * validatorId, and a missing match emits nothing, so validationResult keeps its previous
     * value. A null regex or description becomes an empty string.
     */
    fun validate(documentId: String?, validatorId: String) {
        bySubscribeCompose(repository.loadShortcuts(documentId, validatorId)
                        .doOnSuccess { validators.postValue(it) }
                        .flatMapObservable { api.fetchValidators() }
                        .flatMapMaybe { v ->
                            v.validators.firstOrNull { it.id == validatorId }?.let { Maybe.just(it) } ?: Maybe.empty()
                        }
                        .map { ValidatorRule(it.regexExpression ?: "", it.description ?: "") }, onNext = {
            validationResult.value = it
        })
    }

    /**
     * Built with empty strings wherever the fetched value was null.
     */
    class ValidatorRule(val regex: String, val description: String)
}
