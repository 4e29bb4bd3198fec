/*
 * Lets the user pick one on-completion option from a list of radio buttons and returns the chosen
 * option key to the caller. The start helper launches the screen for a result with the current key
 * and an entity type. onCreate builds one radio button per option of the matching enum and checks
 * the one whose key matches. On the primary button, the key of the checked button is written back
 * into the launching intent, which is returned with RESULT_OK.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.LinearLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_invite_signers.R
import com.meltadex.screen_invite_signers.databinding.ActivityOncompletionBinding
import design.ColorRes
import design.FontRes
import app.routes.invite.DocumentSendMode
import app.routes.invite.EntityType
import app.routes.invite.SignerSendMode
import app.util2.ActivityUtils
import util.setFontRes
import viewstyles.setBackgroundRes

class OnCompletionActivity : BaseActivity(R.layout.activity_oncompletion) {

    private val binding: ActivityOncompletionBinding by viewBinding(ActivityOncompletionBinding::bind)

    private val selectedOptionKey: String by lazy {
        // A missing extra becomes an empty string, so the key comparison in onCreate needs no null
        // check.
        intent.getStringExtra(SELECTED_OPTION_KEY_EXTRA) ?: ""
    }

    private val entityType: EntityType by lazy {
        // A missing extra, or one that is not an EntityType, falls back to DOCUMENT.
        intent.getSerializableExtra(ENTITY_TYPE_EXTRA) as? EntityType
            ?: EntityType.DOCUMENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.on_completion)

        with(binding) {
            footer.setPrimaryBtnOnClickListener(::onPrimaryButtonClick)

            // Both enums expose a string resource in rank and an identifying key, which the loop
            // uses for each button's label and tag.
            val options = when (entityType) {
                EntityType.DOCUMENT -> DocumentSendMode.entries
                EntityType.GROUP -> SignerSendMode.entries
            }

            for (option in options) {
                val radioButton = RadioButton(
                    this@OnCompletionActivity,
                    null,
                    R.style.OnCompletionRadioButton,
                    R.style.OnCompletionRadioButton,
                ).apply {
                    // The options group tracks its checked button by id, so each button needs a
                    // unique id for checkedRadioButtonId and single selection to work.
                    id = View.generateViewId()
                    text = getString(option.rank)
                    // The key is kept in the tag so the click handler can read it back from
                    // whichever button is checked.
                    tag = option.key
                    isChecked = selectedOptionKey == option.key
                    layoutParams = LinearLayout
                        .LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        )

                    setFontRes(
                        this,
                        FontRes.regular,
                    )
                }

                binding.options.addView(radioButton)
                // A divider view follows every button, including the last one.
                binding.options.addView(View(this@OnCompletionActivity).apply {
                    setBackgroundRes(ColorRes.divider)
                })
            }
        }
    }

    private fun onPrimaryButtonClick(view: View) {
        // With no button checked, the id is View.NO_ID, the lookup returns null, and a null key is
        // put into the result.
        val button =
            binding.options.findViewById<RadioButton>(binding.options.checkedRadioButtonId)
        val key = button?.tag as? String

        // The incoming intent is reused, so the result also still carries the entity type extra.
        intent.putExtra(SELECTED_OPTION_KEY_EXTRA, key)
        ActivityUtils.setResultAndFinish(
            this,
            Activity.RESULT_OK,
            intent,
        )
    }

    companion object {
        private const val SELECTED_OPTION_KEY_EXTRA = "SELECTED_OPTION_KEY"
        private const val ENTITY_TYPE_EXTRA = "ENTITY_TYPE"
        /**
         * Callers must match this code in onActivityResult to recognise the result.
         */
        const val REQUEST_CODE_UPDATE_ON_COMPLETION = 4325

        fun start(
            activity: Activity,
            selectedOptionKey: String,
            entityType: EntityType,
        ) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    OnCompletionActivity::class.java,
                )
                    .putExtra(SELECTED_OPTION_KEY_EXTRA, selectedOptionKey)
                    .putExtra(ENTITY_TYPE_EXTRA, entityType),
                REQUEST_CODE_UPDATE_ON_COMPLETION,
            )
        }
    }
}
