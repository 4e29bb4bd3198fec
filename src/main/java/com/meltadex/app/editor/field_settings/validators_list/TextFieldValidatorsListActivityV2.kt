/*
 * Lets the user pick one validator from a list and returns its id to the caller. The screen is
 * launched for a result by start or startFromFragment, with the current validator id in the
 * intent. onCreate subscribes to the view model's items, loads each emitted list into the adapter
 * and marks the launch id as selected. The footer's primary button writes the adapter's selected
 * id under SELECTED_VALIDATOR_ID_KEY and finishes with RESULT_OK for request code 329.
 */
package com.meltadex.app.editor.field_settings.validators_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.FieldValidatorsBinding as ActivityTextFieldValidatorsListBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import extensions.observe
import app.util2.setResultAndFinish
import app.util2.setUpRecyclerView
import app.validator.ValidatorListItem
import app.validator.ui.ValidatorAdapter
import app.validator.ui.ValidatorListViewModel

class TextFieldValidatorsListActivityV2 : BaseActivity(R.layout.activity_text_field_validators_list),
    ViewModelOwner<ValidatorListViewModel> {

    private val viewBinding: ActivityTextFieldValidatorsListBinding by viewBinding(
        ActivityTextFieldValidatorsListBinding::bind
    )
    private val adapter = ValidatorAdapter()
    override val viewModel: ValidatorListViewModel by viewModel()
    /**
     * Null when the activity was started without this extra; both starters below always supply it.
     */
    private val validatorId: String? by lazy { intent.getStringExtra(VALIDATOR_ID_KEY) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.text_validation_2)
        bindLifecycle(this, this)
        observe(viewModel.items) { items: List<ValidatorListItem> ->
            adapter.setItems(items)
            // Runs after setItems on every emission, so the launch id is marked again each time
            // the list is replaced.
            adapter.setSelectedById(validatorId)
        }
        setupViews()
    }

    private fun setupViews() {
        viewBinding.rvValidators.setUpRecyclerView(adapter)

        viewBinding.actionFooter.setPrimaryBtnOnClickListener {
            // Reuses the launching intent, so the result still carries VALIDATOR_ID_KEY beside the
            // chosen id.
            intent.putExtra(SELECTED_VALIDATOR_ID_KEY, adapter.selectedId)
            setResultAndFinish(Activity.RESULT_OK, intent)
        }
    }

    companion object {
        const val VALIDATOR_ID_KEY = "VALIDATOR_ID_KEY"
        const val SELECTED_VALIDATOR_ID_KEY = "SELECTED_VALIDATOR_ID_KEY"
        const val REQUEST_TEXT_FIELD_VALIDATORS_CODE = 329

        fun start(activity: Activity, validatorId: String) {
            activity.apply {
                startActivityForResult(
                    Intent(this, TextFieldValidatorsListActivityV2::class.java)
                        .putExtra(VALIDATOR_ID_KEY, validatorId),
                    REQUEST_TEXT_FIELD_VALIDATORS_CODE
                )
            }
        }

        /**
         * Launching through the fragment routes the result to the fragment rather than to its host
         * activity.
         */
        fun startFromFragment(fragment: Fragment, validatorId: String) {
            fragment.apply {
                startActivityForResult(
                    Intent(context, TextFieldValidatorsListActivityV2::class.java)
                        .putExtra(VALIDATOR_ID_KEY, validatorId),
                    REQUEST_TEXT_FIELD_VALIDATORS_CODE
                )
            }
        }
    }
}
