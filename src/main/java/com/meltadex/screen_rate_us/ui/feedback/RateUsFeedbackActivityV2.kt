/*
 * Collects written feedback after the user has picked a star rating on an earlier screen, and
 * hands it to the view model when Submit is tapped. The rating arrives as an intent extra set by
 * the Launcher functions and is read lazily. It is shown on the rating bar and sent along with the
 * typed text. One feature flag picks both the layout constraints and the description string, so
 * the two presentations stay consistent. The Submit action is set up again each time the editor
 * listener fires, and is enabled only while the field holds text.
 */
package com.meltadex.screen_rate_us.ui.feedback

import config.FeatureFlags
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import com.meltadex.screen_rate_us.ui.SnRatingBarV2
import org.koin.androidx.viewmodel.ext.android.viewModel
import rateus.R
import uiutils.dp
import uiutils.goneIf
import uiutils.setEditorActionListener

class RateUsFeedbackActivityV2 : BaseActivity<RateUsFeedbackViewModelV2>() {
    override val layoutResId: Int = R.layout.activity_rate_us_feedback_v2
    override val viewModel: RateUsFeedbackViewModelV2 by viewModel()
    /**
     * Read on first access. If the extra is missing the value is 0f, so the key here must match
     * the one the Launcher puts in.
     */
    private val rating by lazy {
        intent.getFloatExtra("RATING_KEY", 0f)
    }

    /**
     * clone copies the parent's current constraints, so only the connections listed below change
     * and every other constraint stays as inflated. The gravity assignments act directly on the
     * views and are not part of the set.
     */
    private fun applyLayoutConstraints() {
        ConstraintSet().apply {
            val parent = findViewById<ConstraintLayout>(R.id.constraintLayout)
            clone(parent)
            if (FeatureFlags.getInstance().isRateUsV2Enabled()) {
                // With the flag on, the title sits 32dp below the rating bar.
                connect(
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.TOP,
                    findViewById<SnRatingBarV2>(R.id.ratingBar).id,
                    ConstraintSet.BOTTOM,
                    32.dp
                )
                // Connecting both START and END to the parent centres the title horizontally. The
                // gravity below centres its text.
                connect(
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.START,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.START
                )
                connect(
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.END,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.END
                )
                findViewById<TextView>(R.id.studyTitle).gravity =
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                connect(
                    findViewById<TextView>(R.id.studyText).id,
                    ConstraintSet.TOP,
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.BOTTOM,
                    8.dp
                )
                connect(
                    findViewById<TextView>(R.id.studyText).id,
                    ConstraintSet.START,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.START
                )
                connect(
                    findViewById<TextView>(R.id.studyText).id,
                    ConstraintSet.END,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.END
                )
                findViewById<TextView>(R.id.studyText).gravity =
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            } else {
                // With the flag off, the title sits 12dp below the toolbar and is left-aligned
                // with a 20dp start margin. Only START is connected here, so any END constraint
                // from the cloned layout is kept.
                connect(
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.TOP,
                    findViewById<View>(R.id.toolbar).id,
                    ConstraintSet.BOTTOM,
                    12.dp
                )
                connect(
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.START,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.START,
                    20.dp
                )
                findViewById<TextView>(R.id.studyTitle).gravity = Gravity.START

                connect(
                    findViewById<TextView>(R.id.studyText).id,
                    ConstraintSet.TOP,
                    findViewById<TextView>(R.id.studyTitle).id,
                    ConstraintSet.BOTTOM,
                    8.dp
                )
                connect(
                    findViewById<TextView>(R.id.studyText).id,
                    ConstraintSet.START,
                    findViewById<ConstraintLayout>(R.id.constraintLayout).id,
                    ConstraintSet.START,
                    20.dp
                )
                findViewById<TextView>(R.id.studyText).gravity = Gravity.START
            }
            // Nothing set above reaches the layout until this call.
            applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLayoutConstraints()

        findViewById<SnRatingBarV2>(R.id.ratingBar).apply {
            // The bar's visibility is driven by the same flag that picks the constraints above.
            goneIf(FeatureFlags.getInstance().isRateUsV2Enabled())
            // set rating from previous activity
            rating = this@RateUsFeedbackActivityV2.rating
        }
        findViewById<TextView>(R.id.studyText).setText(
            if (FeatureFlags.getInstance().isRateUsV2Enabled()) R.string.rate_us_feedback_dialog_description_v2
            else R.string.rate_us_feedback_dialog_description
        )
        findViewById<EditText>(R.id.feedbackView).setEditorActionListener { _ -> onFeedbackChanged() }
        // Run once at start so the Submit button's enabled state matches the field before any
        // editor action fires.
        onFeedbackChanged()
    }

    private fun onFeedbackChanged() {
        // The text is read now only to decide whether Submit is enabled; the submit listener sends
        // whatever the field holds when tapped.
        val feedbackText = findViewById<EditText>(R.id.feedbackView).text.toString()
        // A field holding only spaces still counts as non-empty and enables Submit.
        val enableSubmitButton = feedbackText.isNotEmpty()

        // Called again on every change, so the enabled flag follows the latest text.
        findViewById<SnBottomSimpleActionsView>(R.id.bottomActionsView).setupAction(
            actionResId = R.string.submit,
            actionListener = {
                viewModel.submitFeedback(
                    text = findViewById<EditText>(R.id.feedbackView).text.toString(),
                    ratingSelected = rating
                )
            },
            isEnabledAction = enableSubmitButton
        )
    }

    /**
     * Both launchers use request code 491, so a caller matching results in onActivityResult must
     * check for that code.
     */
    companion object Launcher {
        fun startFromFragment(fragment: Fragment, rating: Float) {
            fragment.startActivityForResult(
                Intent(fragment.context, RateUsFeedbackActivityV2::class.java)
                    .putExtra("RATING_KEY", rating),
                491
            )
        }

        fun startFromActivity(activity: Activity, rating: Float) {
            activity.startActivityForResult(
                Intent(activity, RateUsFeedbackActivityV2::class.java)
                    .putExtra("RATING_KEY", rating),
                491
            )
        }
    }
}
