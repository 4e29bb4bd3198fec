/*
 * Runs the support request form, with a message box, an email field filled from the view model and
 * a category field picked from a bottom sheet. Typing enables the primary button and switches the
 * text style between placeholder and regular. The button sends the message and the category to
 * submitSupportRequest. When the view model reports submission, the host interface shows a success
 * dialog, and a positive answer routes back. Callers start the screen for a result with request
 * code 714.
 */
package com.meltadex.screen_contact_support.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.screen_contact_support.databinding.ActivityContactSupportBinding
import contactsupport.R
import designsystem.TextStyle
import app.dialog3.DialogButton
import adapter.SectionHeader as HeaderItem
import adapter.SelectableItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picker.OptionsBottomSheet
import app.route2.BackRoute
import app.support.SupportViewModel
import app.navigation.TextResolver
import app.navigation.Text2 as UiText
import app.ui.setDialogTypedResultListener
import app.util2.ContextUtils
import app.util2.getTextString
import app.util2.observeLiveData
import app.util2.observeText
import app.util2.setFormattedText
import app.util2.setTextByFlag

class ContactSupportActivity :
    BaseActivity(R.layout.activity_contact_support),
    ViewModelOwner<SupportViewModel>,
    ContactSupportHost {

    override val viewModel: SupportViewModel by viewModel()

    private val binding: ActivityContactSupportBinding by viewBinding(ActivityContactSupportBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.contact_support_title)

        setupViews()
        observeViewModel()
    }

    /**
     * The lint warning is suppressed because the touch listener never calls performClick; it
     * returns false, so the EditText still handles the event itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        with(binding) {
            bottomBar.setPrimaryBtnOnClickListener { onPrimaryClicked(it) }
            messageLayout.editText?.apply {
                setOnTouchListener { v, event -> onTouchScrollGuard(v, event) }
                observeText { s ->
                    binding.bottomBar.setPrimaryBtnEnabled(s.isNotEmpty())
                    setTextByFlag(s.isEmpty(), TextStyle.PLACEHOLDER, TextStyle.REGULAR)
                }
            }

            categoryField.setOnClickListener { showCategoryPicker(it) }
        }
    }

    private fun onPrimaryClicked(view: View) {
        ContextUtils.hideKeyboard(this, binding.bottomBar)
        // A missing EditText yields an empty description instead of failing.
        val msg = binding.messageLayout.editText?.getTextString() ?: ""
        viewModel.submitSupportRequest(
            description = msg,
            subject = binding.categoryField.getTextString()
        )
    }

    /**
     * Stops the scrolling parent from taking touches while the message field is dragged, and lets
     * it intercept again on ACTION_UP. Returning false leaves scrolling and cursor handling to the
     * field.
     */
    private fun onTouchScrollGuard(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    /**
     * The item whose resolved text equals the field's current text is marked selected. With no
     * categories loaded, the sheet shows only the header.
     */
    private fun showCategoryPicker(view: View) {
        val categories = viewModel.categories.value ?: listOf()
        val selectedCategory = binding.categoryField.getTextString()

        val categoriesTitles = categories.map {
            SelectableItem(it.item, selectedCategory == TextResolver.resolve(it.item, this))
        }

        // observeViewModel listens for the picker's result under this same literal.
        OptionsBottomSheet.newInstance(
            title = "m,mnmmn",
            options = listOf(HeaderItem(UiText.StringRes(resId = R.string.select_category))) + categoriesTitles
        ).show(supportFragmentManager, "CategorySelection")
    }

    /**
     * Each call shows a new ticket-sent dialog and observes its results; only POSITIVE navigates
     * back.
     */
    private fun showDiscardDialog() {
        observeLiveData(getTicketEvents()) {
            if (it == DialogButton.POSITIVE) {
                routeTo(BackRoute())
            }
        }
    }

    private fun observeViewModel() {
        bindLifecycle(this, this)
        with(viewModel) {
            observeLiveData(supportInfo) {
                binding.emailLayout.editText?.setText(it.userEmail)
            }

            observeLiveData(submitted) { showDiscardDialog() }

            // The first category becomes the default selection; with none the field stays empty.
            observeLiveData(categories) {
                it.firstOrNull()?.let { first -> binding.categoryField.setFormattedText(first.item) }
            }
        }

        // Only SelectableItem results update the field; null or other item types are ignored.
        setDialogTypedResultListener("m,mnmmn") {
            it?.let { item ->
                if (item is SelectableItem) {
                    binding.categoryField.setFormattedText(item.title)
                }
            }
        }
    }

    companion object {
        /**
         * Both starters use request code 714, so the caller can match the result whichever entry
         * point was used.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ContactSupportActivity::class.java),
                714
            )
        }

        fun startFromFragment(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.context, ContactSupportActivity::class.java),
                714
            )
        }
    }
}
