/*
 * Lets the user pick actions for one invite step and returns them to the caller. The incoming
 * StepActionsDto is read from ACTION_DTO_KEY and passed to the view model, and its rows fill the
 * adapter. The adapter reports the selection count. The footer appears only when that count is
 * above zero, and its button returns a rebuilt dto under ACTION_DTO_RESPONSE_KEY with RESULT_OK.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.select_actions

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.SelectActionsBinding as ActivitySelectActions2Binding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.valmelix.select.SelectActionsViewModel
import app.valmelix.select.SelectActionsAdapter
import app.invite.steps2.StepActionsDto
import app.util2.ActivityUtils
import app.util2.ViewUtils
import app.util2.observeLiveData

class SelectActionsActivityMVVM : BaseActivity(R.layout.activity_select_actions_2), ViewModelOwner<SelectActionsViewModel> {
    private var actionDto: StepActionsDto? = null

    private val viewBinding: ActivitySelectActions2Binding by viewBinding(ActivitySelectActions2Binding::bind)
    override val viewModel: SelectActionsViewModel by viewModel()

    /**
     * With size 3, for example, the footer is shown and its text is the plural string for 3,
     * formatted with 3.
     */
    private fun createItemClickListener(): (actionsSize: Int) -> Unit = { size ->
        if (size == 0) {
            ViewUtils.hide(viewBinding.actionFooter)
        } else {
            ViewUtils.show(viewBinding.actionFooter)

            viewBinding.actionFooter.setPrimaryBtnText(
              resources.getQuantityString(
                R.plurals.add_actions_button_text_plurals,
                size,
                size
              )
            )

            // The click listener is replaced on every non-zero count. It reads the selected items
            // only at click time.
            viewBinding.actionFooter.setPrimaryBtnOnClickListener {
                val dto = viewModel.buildSelectedGroup(actionDto, adapter.getSelectedItems())

                // The result goes on the activity's own launching intent, so the original extras
                // travel back with it.
                intent.putExtra("ACTION_DTO_RESPONSE_KEY", dto)
                ActivityUtils.setResultAndFinish(this, RESULT_OK, intent)
            }
        }
    }

    private val adapter = SelectActionsAdapter(createItemClickListener())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.select_actions)

        setupRecycler()

        // This may be null, and it is passed on as is to both loadRows and buildSelectedGroup.
        actionDto = intent.getParcelableExtra("ACTION_DTO_KEY")

        bindViewModel(this, this)

        with(viewModel) {
            // The rows observer is registered before loadRows, so the adapter receives the loaded
            // rows.
            observeLiveData(this@SelectActionsActivityMVVM, rows, adapter::setItems)
            loadRows(actionDto, context = this@SelectActionsActivityMVVM)
        }
    }

    private fun setupRecycler() {
        with(viewBinding.actionsList) {
            layoutManager = LinearLayoutManager(this@SelectActionsActivityMVVM)
            adapter = this@SelectActionsActivityMVVM.adapter
        }
    }

    companion object
}
