/*
 * Loads support categories and the user's support data when created, and sends support tickets. In
 * init, the categories are fetched, mapped to SupportItem values and posted to categories, and
 * only after that step is the support data requested and posted to supportInfo.
 * submitSupportRequest reads supportInfo.value, so a call made before that load finishes builds
 * the body with null data and sends an empty email. A successful ticket posts Unit to submitted.
 */
package app.support

import androidx.lifecycle.MutableLiveData
import app.navigation.Text2
import app.support2.SupportApiClient
import com.meltadex.api_support.responses.SupportCategory
import com.meltadex.app_core.mvvm.BaseViewModel
import support.DeepLinkState
import support.FeedbackEmailBuilder
import support.SupportData
import userinfo.UserInfoSource

class SupportViewModel(
    private val repository: SupportApiClient,
    private val useCase: UserInfoSource,
) : BaseViewModel() {

    val supportInfo: MutableLiveData<SupportData> = MutableLiveData()

    val categories: MutableLiveData<List<SupportItem>> = MutableLiveData()

    val submitted: MutableLiveData<Unit> = MutableLiveData()

    init {
        subscribe(
            repository
                .fetchCategories()
                .map { it.toItems() }
                .map(categories::postValue)
                .flatMap { useCase.getSupportData() },
            supportInfo::postValue,
        )
    }

    // Known category ids map to preset entries; any other category keeps its own name.
    private fun List<SupportCategory>.toItems(): List<SupportItem> = map {
        SupportItem(
            item =
            when (it.id) {
                14 -> Text2.Preset(DeepLinkState.CATEGORY_14)
                21 -> Text2.Preset(DeepLinkState.CATEGORY_21)
                20 -> Text2.Preset(DeepLinkState.CATEGORY_20)
                22 -> Text2.Preset(DeepLinkState.CATEGORY_22)
                24 -> Text2.Preset(DeepLinkState.CATEGORY_24)
                16 -> Text2.Preset(DeepLinkState.CATEGORY_16)
                19 -> Text2.Preset(DeepLinkState.CATEGORY_19)
                else -> Text2.Plain(it.name)
            },
        )
    }

    fun submitSupportRequest(description: String, subject: String) {
        val feedbackBody =
            FeedbackEmailBuilder.buildFeedbackBody(
                text = description,
                supportData = supportInfo.value,
            )
        // Falls back to an empty string when the support data is not loaded yet or has no email.
        val email = supportInfo.value?.userEmail ?: ""
        subscribe(
            repository.createTicket(email, subject, feedbackBody),
            { submitted.postValue(Unit) },
        )
    }
}
