/*
 * Loads validators once, on creation, and publishes them as list items for a screen to observe.
 * The repository response is reduced to its validator list, turned into list items that start with
 * a none entry, and posted to items.
 */
package app.validator.ui

import androidx.lifecycle.MutableLiveData
import app.validator.ValidatorItem
import app.validator.ValidatorListItem
import app.validator.ValidatorCatalog
import app.validator.ValidatorRepository
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.TextValidatorPOJO

class ValidatorListViewModel(private val source: ValidatorRepository) : BaseViewModel() {
  val items = MutableLiveData<List<ValidatorListItem>>()

  init {
    loadItems()
  }

  private fun loadItems() {
    bySubscribeCompose(source.fetchValidators()
      .map(ValidatorsExtractor)
      .map(ValidatorItemsMapper), onNext = { items.postValue(it) })
  }

  private object ValidatorsExtractor : (TextValidatorPOJO) -> List<TextValidatorPOJO.Validator> {
    override fun invoke(pojo: TextValidatorPOJO): List<TextValidatorPOJO.Validator> = pojo.validators
  }

  private object ValidatorItemsMapper : (List<TextValidatorPOJO.Validator>) -> List<ValidatorListItem> {
    override fun invoke(validators: List<TextValidatorPOJO.Validator>): List<ValidatorListItem> =
      mutableListOf<ValidatorListItem>().apply {
        // Index 0 always holds the none entry, so the posted list is never empty, even when no
        // validators arrive.
        add(0, ValidatorItem.none)
        addAll(ValidatorCatalog.toItems(validators))
      }
  }
}
