/*
 * Holds the document group list for the screen. On creation and on refreshGroups it asks
 * DocumentGroupManager for every group, while reloadGroups first updates one group by id and then
 * reloads the list. Both paths use the same mapper, which refills groupList with the raw Group
 * objects and turns them into DocumentGroupItem rows. The success handler then sets loadingState2
 * to false and posts the rows to groupsLiveData. groupList is used only for id lookups such as
 * isInviteNotFulfilled.
 */
package com.dratavo.signnownew.screen_main.fragment.document_groups_mvvm.groups

import androidx.lifecycle.u_2

import com.dratavo.signnownew.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.DocumentGroups
import com.meltadex.network.responses.d_groups.Group

import items.DocumentGroupItem

class DocumentGroupsFragmentViewModel : BaseViewModel() {

    /**
     * Raw groups from the latest mapped response; the mapper clears and refills this list on each
     * response, so lookups match the rows last posted.
     */
    private val groupList: MutableList<Group> = arrayListOf()

    // Resolved from the root Koin scope on first access
    private val manager: DocumentGroupManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().h().j().g(
            DocumentGroupManager::class,
            null,
            null
        )
    }

    private val loadingState2 = u_2<Boolean>()
    private val groupsLiveData = u_2<List<DocumentGroupItem>>()

    init {
        // Runs in the constructor, so the manager is resolved and the first fetch starts as soon
        // as the view model is created.
        refreshGroups()
    }

    override fun postError(error: Throwable) {
        super.postError(error)
        // A failure also clears the loading flag, as createSuccessHandler does on success.
        loadingState2.o(false)
    }

    /**
     * Also returns true when no group has this id: the missing group gives a null status, and null
     * is not equal to "fulfilled".
     */
    fun isInviteNotFulfilled(id: String) = findGroupById(id)
        ?.inviteStatus != "fulfilled"

    fun reloadGroups(groupId: String) {
        val mapper = mapGroups()
        manager.loadDocumentGroups(groupId)
            .b0 { mapper(it) }
            .bySubscribeSingleLoading(createSuccessHandler())
    }

    fun getGroupsLiveData(): u_2<List<DocumentGroupItem>> = groupsLiveData
    fun getLoadingState2(): u_2<Boolean> = loadingState2

    fun refreshGroups() {
        val mapper = mapDocumentGroups()
        manager.fetchDocumentGroups()
            .b0 { mapper(it) }
            .bySubscribeSingle(createSuccessHandler())
    }

    private fun findGroupById(id: String): Group? = groupList.find { it.groupId == id }

    private fun createSuccessHandler(): (List<DocumentGroupItem>) -> Unit {
        return { groups: List<DocumentGroupItem> ->
            loadingState2.o(false)
            groupsLiveData.o(groups)
        }
    }

    private fun createGroupsMapper(): (DocumentGroups) -> List<DocumentGroupItem> {
        return { docGroups ->
            groupList.clear()
            docGroups.groups?.toList()?.let { groupList.addAll(it) }
            // A missing name becomes "none", a missing lastUpdated becomes -1 and missing
            // documents give a count of 0. A null groups node fails the whole result with a
            // RuntimeException after groupList has already been cleared.
            docGroups.groups?.let { node ->
                node.map {
                    DocumentGroupItem(
                        it.groupId,
                        it.name ?: "none",
                        it.lastUpdated?.toLong() ?: -1L,
                        it.documents?.size ?: 0
                    )
                }
            } ?: throw RuntimeException("node [groups] is null")
        }
    }

    private fun mapGroups(): (DocumentGroups) -> List<DocumentGroupItem> {
        return createGroupsMapper()
    }

    private fun mapDocumentGroups(): (DocumentGroups) -> List<DocumentGroupItem> {
        return createGroupsMapper()
    }
}
