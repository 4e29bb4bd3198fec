package valmelix3

import androidx.lifecycle.MutableLiveData
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.DocumentGroups
import items.DocumentGroupItem

/**
 * The document groups list: loads the user's groups on creation and again on refresh.
 */
class DocumentGroupsFragmentViewModel(
    private val manager: DocumentGroupManager,
) : BaseViewModel() {

    val groupsLiveData = MutableLiveData<List<DocumentGroupItem>>()

    val refreshingLiveData = MutableLiveData<Boolean>()

    init {
        refreshGroups()
    }

    fun refreshGroups() {
        refreshingLiveData.value = true
        bySubscribeCompose(
            manager.fetchDocumentGroups().map(::mapGroups),
            onNext = { groups ->
                // The flag is cleared before the list is posted, so observers see loading off
                // when the new list arrives.
                refreshingLiveData.value = false
                groupsLiveData.value = groups
            },
            onError = { error ->
                refreshingLiveData.value = false
                handleError(error)
            },
        )
    }

    private fun mapGroups(docGroups: DocumentGroups): List<DocumentGroupItem> =
        docGroups.groups?.map {
            DocumentGroupItem(
                it.groupId,
                it.name ?: "none",
                it.lastUpdated?.toLong() ?: -1L,
                it.documents?.size ?: 0,
            )
        } ?: throw RuntimeException("node [groups] is null")
}
