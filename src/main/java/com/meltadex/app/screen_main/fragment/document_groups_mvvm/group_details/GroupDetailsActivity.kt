/*
 * Shows one document group whose id arrives in the launch intent, and offers actions on its
 * invites. onCreate observes two view-model streams and then asks the view model to load the
 * group. Each group emission goes to renderGroup, which fills the document list and sets up the
 * footer buttons. Each update-state emission goes to handleRoute, which opens the document through
 * DocumentOpener. Screens started from here report back through onActivityResult, which reloads
 * the group for a fixed set of request codes.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import app.ui.binding.DocumentGroupDetailsBinding as ActivityGroupDetailsMvvmBinding
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.dialog3.DialogButton
import app.document.actions.NotificationTarget as DocumentOpenTarget
import app.document.actions.DocumentOpener
import brivetia.DocumentGroupAdapter
import brivetia.DocumentGroupViewModel
import brivetia.DocumentUpdateState as UpdateState
import app.util2.observeLiveData
import app.util2.subscribeSingle as subscribeToResult
import group.invites.createIntent
import app.groupstatus.GroupInviteStatusIntents
import app.folders3.DocumentId
import app.ui.applyBottomInsets
import app.ui.consumeInsetsInGroup
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation.Text2
import app.resources.ViewIds

class GroupDetailsActivity : BaseActivity(R.layout.activity_group_details_mvvm), ViewModelOwner<DocumentGroupViewModel>, CancelDialogHost {

    /**
     * Both entry points put the id under "GROUP_ID_KEY", which onCreate reads back, and both start
     * the screen with request code 1532.
     */
    companion object Launcher {

        fun start(activity: Activity, groupId: String) {
            val intent = Intent(activity, GroupDetailsActivity::class.java)
                .putExtra("GROUP_ID_KEY", groupId)
            activity.startActivityForResult(intent, 1532)
        }

        fun startFromFragment(fragment: Fragment, groupId: String) {
            val intent = Intent(fragment.context, GroupDetailsActivity::class.java)
                .putExtra("GROUP_ID_KEY", groupId)
            fragment.startActivityForResult(intent, 1532)
        }
    }

    /**
     * Stays null when the extra is missing, and then neither onCreate nor onActivityResult asks
     * for a load.
     */
    private var groupId: String? = null

    // region View Model
    override val viewModel: DocumentGroupViewModel by viewModel()
    // endregion View Model

    // region Binding
    private val viewBinding: ActivityGroupDetailsMvvmBinding by viewBinding(ActivityGroupDetailsMvvmBinding::bind)
    // endregion Binding

    private val adapter = DocumentGroupAdapter(get<RequestManager>()) { viewModel.downloadDocument(it) }

    /**
     * Runs on every emission of the invites LiveData. Insets, the layout manager, the adapter and
     * the footer listeners are therefore applied again on each reload.
     */
    private fun renderGroup(group: GroupWithInvites) {
        viewBinding.apply {
            root.consumeInsetsInGroup()
            actionFooter.applyBottomInsets()

            // The ?. call skips setting the title when the layout has no view with that id.
            findViewById<Toolbar>(ViewIds.toolbar)?.title = group.group.groupName

            rvDocumentsInGroup.apply {
                layoutManager = LinearLayoutManager(this@GroupDetailsActivity)
                adapter = this@GroupDetailsActivity.adapter
            }

            // The documents list is only a gate here. If it is non-null, the view model supplies
            // the documents through the callback, and the callback hands them to the adapter.
            group.group.documents?.let {
                viewModel.loadDocuments { documents ->
                    adapter.setDocuments(documents)
                }
            }

            // The footer's mode depends only on whether this group's intives is null.
            when (group.intives) {
                // no invites yet - show setup invite button
                null -> {
                    // 6784 is one of the codes that onActivityResult answers by reloading the
                    // group.
                    actionFooter.setPrimaryBtnOnClickListener {
                        startActivityForResult(
                            createIntent(this@GroupDetailsActivity, group),
                            6784
                        )
                    }
                    actionFooter.setPrimaryBtnText(R.string.setup_group_invite)
                    // after cancelled invites the footer no longer offers cancelling them
                    actionFooter.secondaryBtnText = ""
                }

                // has invites - show `group status` & `cancel invites` options
                else -> {

                    actionFooter.setPrimaryBtnText(R.string.group_status)
                    actionFooter.setPrimaryBtnOnClickListener {
                        // Reads viewModel.invites at click time rather than the rendered group.
                        // When it is null, the click does nothing.
                        viewModel.invites
                            ?.let { invites ->
                                startActivityForResult(
                                    GroupInviteStatusIntents.createIntent(
                                        this@GroupDetailsActivity,
                                        invites
                                    ),
                                    324
                                )
                            }
                    }

                    actionFooter.setSecondaryBtnText(R.string.cancel_invites)
                    actionFooter.setSecondaryBtnOnClickListener {
                        // Each click shows a new dialog and observes its result LiveData.
                        this@GroupDetailsActivity.observeLiveData(
                            showCancelInviteDialog(
                                Text2.FormatRes(
                                    R.string.this_will_cancel_invite,
                                    group.group.groupName.orEmpty()
                                )
                            )
                        ) {
                            when (it) {
                                // Only the positive button acts, by calling
                                // viewModel.loadGroupInvites. Any other button is ignored.
                                DialogButton.POSITIVE -> viewModel.loadGroupInvites()
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // region Feature service
    private val documentOpener: DocumentOpener by inject()
    // endregion Feature service

    private fun handleRoute(route: UpdateState) {

        // Checks the view model's current invites, not the route. For example, with intives
        // present, document "d1" opens through DeepLinkDataTarget("d1"). Otherwise it opens as a
        // one-item FolderListTarget with flag false.
        val hasIntives = viewModel.invites?.intives != null

        val target: DocumentOpenTarget = if (hasIntives) {
            DocumentOpenTarget.DeepLinkDataTarget(route.documentId)
        } else {
            DocumentOpenTarget.FolderListTarget(listOf(DocumentId(route.documentId)), flag = false)
        }

        // Whatever openFlow emits is passed to routeTo.
        documentOpener.openFlow(target).subscribeToResult(::routeTo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // reload the group when one of the screens started from here reports a change
        if (resultCode == RESULT_OK && (requestCode == 324 || requestCode == 1133 || requestCode == 2333 || requestCode == 6784)) {
            // For example, RESULT_OK with code 324 reloads the group. RESULT_CANCELED, or the
            // launch code 1532, only reaches super.
            groupId?.let { viewModel.loadGroupByIdentifier(it) }
        }

        // super runs after any reload, for every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        groupId = intent.getStringExtra("GROUP_ID_KEY")

        bindLifecycle(this, this)

        viewModel.apply {
            this@GroupDetailsActivity.observeLiveData(getInvitesLiveData(), ::renderGroup)
            this@GroupDetailsActivity.observeLiveData(getUpdateStateLiveData(), ::handleRoute)
        }

        // Called after both observers are registered, so the first load's emissions reach
        // renderGroup and handleRoute.
        groupId?.let { viewModel.loadGroupByIdentifier(it) }
    }
}
