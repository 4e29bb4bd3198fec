/*
 * Hosts authentication for a merged document group and returns the outcome to the caller as an
 * activity result. The caller starts it for result with MergeDocGroupAuthData in the extras.
 * onCreate picks the phone or password screen from that data's authType and hands it to the
 * injected AuthFlowNavigator. Shown fragments report back through DocumentGroupListener, and back
 * presses and some nested activity results become a BackRoute carrying a result code.
 */
package com.meltadex.app.screen_merge_doc_group_auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.DocGroupAuthBinding as ActivityMergeDocGroupAuthBinding
import com.meltadex.app_core.mvvm.BaseActivity
import app.phoneauth.MergeDocGroupPasswordAuthData
import app.phoneauth.MergeDocGroupPhoneAuthData
import app.ui.InsetsMode
import app.ui.applyInsets
import app.invite.steps2.AuthType
import app.document.merge.DocumentGroupListener
import app.document.merge.MergeDocGroupAuthData
import org.koin.android.ext.android.inject
import app.route2.BackRoute
import app.route2.Route
import app.util2.ContextUtils
import app.resources.ViewIds
import editor.feature.QesRoute

class MergeDocGroupAuthActivity : BaseActivity(R.layout.activity_merge_doc_group_auth), DocumentGroupListener {

    companion object {
        /**
         * Both start helpers use this request code, so the caller can match this activity's
         * result.
         */
        private const val REQ_CODE = 5656

        fun start(activity: Activity, data: MergeDocGroupAuthData) {
            val intent = Intent(activity, MergeDocGroupAuthActivity::class.java)
                .putExtra("fbnklfjbnlg", data)
            activity.startActivityForResult(intent, REQ_CODE)
        }

        fun startFromFragment(fragment: Fragment, data: MergeDocGroupAuthData) {
            val intent = Intent(fragment.context, MergeDocGroupAuthActivity::class.java)
                .putExtra("fbnklfjbnlg", data)
            fragment.startActivityForResult(intent, REQ_CODE)
        }
    }

    /**
     * The extra must be present, because casting null to the non-null type throws.
     */
    private val args: MergeDocGroupAuthData by lazy {
        intent?.getSerializableExtra("fbnklfjbnlg") as MergeDocGroupAuthData
    }
    private val router: AuthFlowNavigator by inject()
    private val binding: ActivityMergeDocGroupAuthBinding by viewBinding(ActivityMergeDocGroupAuthBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(ViewIds.toolbar)?.also { toolbar ->
            toolbar.navigationIcon = ContextUtils.getDrawable(this, R.drawable.ic_close_black)
        }

        // An auth type other than SMS, PHONE or PASSWORD opens no screen.
        openAuthScreen(args.authType)
        // Back press ends the flow as cancelled.
        addBackPressCallback { routeTo(BackRoute(Activity.RESULT_CANCELED)) }
        binding.image.applyInsets(InsetsMode.PaddingMode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1133 or the QES request code, the child's result code is passed back
        // unchanged. Other request codes are ignored.
        if (
            requestCode == 1133 ||
            requestCode == QesRoute.REQUEST_CODE_QES
        ) {
            routeTo(BackRoute(resultCode))
        }
    }

    /**
     * A fragment can switch the flow to password entry whatever auth type it started with.
     */
    override fun onPasswordAuthRequested() {
        openPasswordAuth()
    }

    override fun onResult(route: Route) {
        routeTo(route)
    }

    private fun openAuthScreen(authType: AuthType) {
        when (authType) {
            AuthType.SMS, AuthType.PHONE -> openPhoneAuth()
            AuthType.PASSWORD -> openPasswordAuth()
            else -> { }
        }
    }

    private fun openPhoneAuth() {
        // The phone data takes the sender and document names, while the password data takes the
        // doc ids, auth type and guest flag.
        val phoneAuth = MergeDocGroupPhoneAuthData(
            stepId = args.stepId,
            senderName = args.senderName,
            docName = args.docName,
            docGroupId = args.docGroupId,
        )
        router.show(AuthMethod.PhoneOrSms(phoneAuth), supportFragmentManager)
    }

    private fun openPasswordAuth() {
        val passwordAuth = MergeDocGroupPasswordAuthData(
            stepId = args.stepId,
            authType = args.authType,
            docGroupId = args.docGroupId,
            docIds = args.docIds,
            isGuestUser = args.isGuestUser,
        )
        router.show(AuthMethod.Password(passwordAuth), supportFragmentManager)
    }
}
