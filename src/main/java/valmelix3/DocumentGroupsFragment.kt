package valmelix3

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.documents4.FolderType
import app.navigation.Text2
import app.navigation.route.ExitRoute
import app.navigation.route.DocumentGroupDetailsRoute
import app.ui.binding.ValmeLixBinding
import app.util2.observeLiveData
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The document groups tab: the user's groups, pull to refresh, a group opens its details and the
 * add button creates a group.
 */
class DocumentGroupsFragment : BaseFragment(R.layout.fragment_valme_lix), ViewModelOwner<DocumentGroupsFragmentViewModel> {

    companion object {
        fun newInstance(): DocumentGroupsFragment = DocumentGroupsFragment()
    }

    override val viewModel: DocumentGroupsFragmentViewModel by viewModel()

    private val binding by viewBinding(ValmeLixBinding::bind)

    private val groupsAdapter = DocumentGroupsAdapter { group -> routeTo(DocumentGroupDetailsRoute(group.groupId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLifecycle(viewLifecycleOwner, this)

        with(binding) {
            setupToolbar(collapsedToolbar.toolbar, Text2.StringRes(R.string.document_groups_title_new_ui))
            documentGroupsList.layoutManager = LinearLayoutManager(requireContext())
            documentGroupsList.adapter = groupsAdapter
            refreshLayout.setOnRefreshListener { viewModel.refreshGroups() }
            addButton.setOnClickListener { routeTo(ExitRoute) }
        }

        viewLifecycleOwner.observeLiveData(viewModel.groupsLiveData) { groups ->
            groupsAdapter.setGroups(groups)
            if (groups.isEmpty()) {
                binding.emptyFolderView.setFolderType(FolderType.DOCUMENT_GROUPS)
            } else {
                binding.emptyFolderView.visibility = View.GONE
            }
        }

        viewLifecycleOwner.observeLiveData(viewModel.refreshingLiveData) { refreshing ->
            binding.progressBar.visibility = if (refreshing && !binding.refreshLayout.isRefreshing) View.VISIBLE else View.GONE
            if (!refreshing) binding.refreshLayout.isRefreshing = false
        }
    }
}
