/*
 * Decides whether the terms-of-service agreement has to be shown, talks to the agreement API,
 * records when it was shown or accepted, and builds the dialog that presents it. observeTosState
 * first checks the stored timestamp and the session flag, and only when those call for it fetches
 * the latest agreement status and maps it to a TosState. An already accepted status refreshes the
 * stored timestamp along the way. acceptAgreement posts the acceptance and saves the time only
 * when the server answers Accepted. The companion builds a non-cancelable dialog whose message
 * links the terms and privacy phrases to the given click handlers.
 */
package tos

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.ApiService
import app.util2.ContextUtils
import app.util2.TextFileUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import res.ColorIds
import res.DimensionIds
import res.StringIds

class TosAgreementInteractor(
    private val tosLocalStore: TosLocalStore,
    private val agreementApi: ApiService,
    private val tosSessionStore: TosSessionStore,
) {

    companion object TosDialogFactory {


        /**
         * Every occurrence of the terms and privacy link texts inside the message gets its own
         * click handler.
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
                TextFileUtils.linkAllMatchesInSpannable(
                    span1,
                    termsOfUseLink,
                    onTermsClick,
                    true
                )
            // The second pass links onto the result of the first, so both link kinds end up in one
            // spannable.
            val linkedSpan2 =
                TextFileUtils.linkAllMatchesInSpannable(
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

                // Without LinkMovementMethod the clickable spans would not receive taps.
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

            // Because the dialog can't be cancelled, the positive button is the only way out, and
            // it runs onAccept before dismissing.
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
     * When shouldShowTos is false, NotRequired is emitted without any network call; otherwise the
     * fetched agreement status decides the state.
     */
    fun observeTosState(): Observable<TosState> {
        return shouldShowTos()
            .flatMap { shouldShowTos ->
                if (shouldShowTos) {
                    loadAgreementState()
                } else {
                    Observable.just(TosState.NotRequired)
                }
            }
    }

    /**
     * If the agreement is not accepted and has no id, nothing is accepted and the stream fails.
     */
    fun ensureAgreementAccepted(): Observable<Unit> {
        // A non-accepted agreement with an id yields acceptAgreement's stream, while an already
        // accepted one emits Unit without touching the stored timestamp.
        return agreementApi.getLastTosAgreementStatus()
            .flatMap { getTerm ->
                if (getTerm.agreement?.status != "Accepted") {
                    getTerm.agreement?.id?.let {
                        acceptAgreement(it)
                    }!!
                } else {
                    Observable.just(
                        Unit
                    )
                }
            }
    }

    /**
     * Emits a single Unit once the save completes; a response that isn't Accepted still emits Unit
     * but leaves the stored timestamp as it was.
     */
    fun acceptAgreement(agreementId: String): Observable<Unit> =
        agreementApi.acceptTosAgreement(agreementId)
            .flatMapCompletable {
                if (it.agreement?.status == "Accepted") {
                    tosLocalStore.saveShownTimestamp(
                        System.currentTimeMillis()
                    )
                } else {
                    Completable.complete()
                }
            }
            .andThen(
                Observable.just(Unit)
            )

    private fun loadAgreementState(): Observable<TosState> =

        agreementApi.getLastTosAgreementStatus()
            .flatMap { getTerm ->
                if (getTerm.agreement?.status != "Accepted") {
                    // A missing id throws inside flatMap, which surfaces as an error on the
                    // returned stream rather than a crash.
                    val tosId =
                        getTerm.agreement?.id
                            ?: throw RuntimeException(
                                "tos id is null"
                            )
                    Observable.just(
                        TosState.RequiresAcceptance(
                            tosId
                        )
                    )
                } else {
                    // The server already shows acceptance, so the current time is stored and later
                    // checks within the next 24 hours skip the fetch.
                    tosLocalStore.saveShownTimestamp(System.currentTimeMillis())
                        .andThen(
                            Observable.just(TosState.Accepted)
                        )
                }
            }

    /**
     * The check returns true for -1 (never shown) or a timestamp at least 86400000 ms old, unless
     * the session flag is set. For example, a timestamp 2 hours old makes isAcceptanceExpired true
     * and the result false, while one 25 hours old gives true.
     */
    private fun shouldShowTos(): Observable<Boolean> {
        return tosLocalStore.getLastShownTimestamp()
            .map {
                val neverShown =
                    it == -1L

                val isSessionTosShown =
                    tosSessionStore.isSessionTosShown()

                val isAcceptanceExpired =
                    System.currentTimeMillis() - it < 86400000L

                (neverShown || !isAcceptanceExpired) && !isSessionTosShown

            }
            .toObservable()
    }
}
