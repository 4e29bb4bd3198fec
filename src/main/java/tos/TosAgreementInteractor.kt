package tos

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.ApiService
import app.util2.ContextUtils
import util2.linkAllMatchesInSpannable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import f90.b_2
import f90.s
import res.ColorIds
import res.DimensionIds
import res.StringIds

class TosAgreementInteractor(
    private val repository: TosLocalStore,
    private val agreementApi: ApiService,
    private val preferences: TosSessionStore,
) {

    companion object TosDialogFactory {


        /**
         * Both link texts must appear inside the message string, otherwise no link is added for
         * them.
         */
        private fun buildLinkedTextView(
            context: Context,
            onTermsClick: () -> Unit,
            onPrivacyClick: () -> Unit
        ): TextView {

            val termsOfUseLink =
                context.getString(
                    TosStrings.termsOfUse
                )

            val privacyPoliceLink =
                context.getString(
                    TosStrings.privacyPolicy
                )

            val string =
                context.getString(
                    TosStrings.message
                )

            val span1 =
                SpannableString(
                    string
                )

            val linkedSpan1 =
                linkAllMatchesInSpannable(
                    span1,
                    termsOfUseLink,
                    onTermsClick,
                    true
                )
            val linkedSpan2 =
                linkAllMatchesInSpannable(
                    linkedSpan1,
                    privacyPoliceLink,
                    onPrivacyClick,
                    true
                )

            val contentPadding =
                ContextUtils.getDimensionPixelOffset2(
                    context,
                    DimensionIds.contentPadding
                )

            return TextView(context).apply {

                highlightColor =
                    ContextUtils.getColor(
                        context,
                        ColorIds.linkHighlight
                    )

                isClickable =
                    true

                setPadding(
                    contentPadding,
                    contentPadding,
                    contentPadding,
                    0
                )

                setText(
                    linkedSpan2,
                    TextView.BufferType.SPANNABLE
                )

                // LinkMovementMethod is needed for the clickable spans to receive taps.
                movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }

        /**
         * Creates the terms of service dialog.
         */
        fun createDialog(
            context: Context,
            onAccept: () -> Unit,
            onTermsClick: () -> Unit,
            onPrivacyClick: () -> Unit
        ): AlertDialog {

            val title =
                context.getString(
                    TosStrings.title
                )

            val contentView =
                buildLinkedTextView(
                    context,
                    onTermsClick,
                    onPrivacyClick
                )

            // The dialog cannot be cancelled, so accepting is the only way to close it.
            return MaterialAlertDialogBuilder(
                context
            )
                .setTitle(
                    title
                )

                .setView(
                    contentView
                )

                .setCancelable(
                    false
                )

                .setPositiveButton(
                    StringIds.positiveButton
                ) { dialog, _ ->
                    onAccept()
                    dialog.dismiss()
                }

                .create()
        }
    }

    /**
     * Loads the agreement from the server only when shouldShowTos says so.
     */
    fun observeTosState(): s<TosState> {
        return shouldShowTos()
            .M { shouldShowTos ->
                if (shouldShowTos) {
                    loadAgreementState()
                } else {
                    s.f0(TosState.NotRequired)
                }
            }
    }

    /**
     * If the agreement is not accepted and has no id, nothing is accepted and the result is null
     * inside the stream.
     */
    fun ensureAgreementAccepted(): s<Unit> {
        return agreementApi.getTerms()
            .M { getTerm ->
                if (getTerm.agreement?.status != "Accepted") {
                    getTerm.agreement?.id?.let {
                        acceptAgreement(it)
                    }
                } else {
                    s.f0(
                        Unit
                    )
                }
            }
    }

    /**
     * The local timestamp is saved only when the server reports the agreement as accepted.
     */
    fun acceptAgreement(agreementId: String): s<Unit> =
        agreementApi.getTosAgreement(agreementId)
            .Q {
                if (it.agreement?.status == "Accepted") {
                    repository.saveShownTimestamp(
                        System.currentTimeMillis()
                    )
                } else {
                    b_2.i()
                }
            }
            .f(
                s.f0(Unit)
            )

    private fun loadAgreementState(): s<TosState> =

        agreementApi.getTerms()
            .M { getTerm ->
                if (getTerm.agreement?.status != "Accepted") {
                    // A missing id on an unaccepted agreement fails the stream with this error.
                    val tosId =
                        getTerm.agreement?.id
                            ?: throw RuntimeException(
                                "tos id is null"
                            )
                    s.f0(
                        TosState.RequiresAcceptance(
                            tosId
                        )
                    )
                } else {
                    // An agreement already accepted on the server still refreshes the stored
                    // timestamp before reporting Accepted.
                    repository.saveShownTimestamp(System.currentTimeMillis())
                        .f(
                            s.f0(TosState.Accepted)
                        )
                }
            }

    private fun shouldShowTos(): s<Boolean> {
        // A stored value of -1 means the dialog was never shown.
        return repository.getLastShownTimestamp()
            .G {
                val neverShown =
                    it == -1L

                val isSessionTosShown =
                    preferences.isSessionTosShown()

                // 86400000 ms is 24 hours, so this is true when the last show was less than a day
                // ago.
                val isAcceptanceExpired =
                    System.currentTimeMillis() - it < 86400000L

                (neverShown || !isAcceptanceExpired) && !isSessionTosShown

            }
            .W()
    }
}
