/*
 * Shows a selectable list of roles and actions for the documents in an ActionsPayload, and returns
 * an updated payload to the caller. The payload comes in under ACTION_DTO_KEY, and the view model
 * turns it into rows that ActionsAdapter displays. Whenever the selection changes, the adapter
 * reports how many rows are selected, and that count decides whether the bottom action bar is
 * shown. Tapping the bar merges the selected rows into the payload and finishes with RESULT_OK,
 * carrying the result under ACTION_DTO_RESPONSE_KEY.
 */
package com.dratavo.signnownew.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.select_actions

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import dg.ViewIds
import km.finishWithResult
import km.hide
import km.observe
import km.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import pc.ActionsAdapter
import uc.ActionsPayload

class SelectActionsActivityMVVM : BaseActivity<SelectActionsActivityViewModel>() {
    private var actionDto: ActionsPayload? = null

    override val viewModel: SelectActionsActivityViewModel by viewModel()

    override val layoutResId: Int
        get() = R.layout.activity_select_actions_2

    /**
     * The adapter is built while the activity is constructed, but its listener looks up views only
     * when the adapter calls it.
     */
    private val adapter = ActionsAdapter(createActionsCountListener())

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SelectActionsActivityMVVM)
            adapter = this@SelectActionsActivityMVVM.adapter
        }
    }

    /**
     * With zero selected rows the bar is hidden. Otherwise the bar is rebuilt, and count serves as
     * both the plural selector and the format argument, so 3 picks the plural form for 3 and fills
     * in 3.
     */
    private fun createActionsCountListener(): (Int) -> Unit = { count ->
        if (count == 0) {
            findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions).hide()
        } else {
            findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions).show()
            findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions).h(
                label = R.string.empty,
                listener = {
                    intent.apply {
                        // The merge runs at tap time, so it uses the actionDto set in onCreate and
                        // whatever is selected at that moment.
                        val mergedActions = viewModel.mergeActions(actionDto, adapter.getSelectedItems())
                        // The result goes back in the activity's own launching intent, with the
                        // response extra added.
                        putExtra(ACTION_DTO_RESPONSE_KEY, mergedActions)
                        finishWithResult(Activity.RESULT_OK, this)
                    }
                },
                label2 = resources.getQuantityString(R.plurals.add_actions_button_text_plurals, count, count)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupRecyclerView()
        // This can be null if the caller sent no payload, and loadActions then publishes an empty
        // list.
        actionDto = intent.getParcelableExtra(ACTION_DTO_KEY)
        viewModel.run {
            // The observer is registered before loadActions, so the published list reaches the
            // adapter.
            observe(getActions()) { items ->
                adapter.submitList(items)
            }
            loadActions(actionDto)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> onBackPressed()
        }
        // The method returns true for every item, so no menu item reaches the superclass handler.
        return true
    }

    companion object {
        const val ACTION_DTO_KEY = "ACTION_DTO_KEY"
        const val ACTION_DTO_RESPONSE_KEY = "ACTION_DTO_RESPONSE_KEY"
    }
}
