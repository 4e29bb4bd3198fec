package app.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.Text2
import app.navigation.route.ChangePersonalInfoRoute
import app.navigation.route.DeleteAccountRoute
import app.route2.ContactSupportRoute
import app.rating.RateUsFeedbackRoute
import app.routes.password.ChangePasswordRoute
import app.subscription3.SubscriptionAccess
import app.support4.ContactMethod
import app.ui.binding.AccountFragmentBinding
import app.util2.observeLiveData
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The account tab: the user's name (opens the personal info), the current plan and the plans that
 * can be bought, the sign-in settings (biometric login, email and password change), the rate-us
 * stars, contact support and account deletion.
 */
internal class AccountFragment : BaseFragment(R.layout.fragment_account), ViewModelOwner<AccountInfoViewModel> {

    companion object {
        fun newInstance(): AccountFragment = AccountFragment()
    }

    override val viewModel: AccountInfoViewModel by viewModel()

    private val binding by viewBinding(AccountFragmentBinding::bind)

    private val planAdapter = PlanAdapter { productId ->
        viewModel.startCheckout(requireActivity(), productId.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLifecycle(viewLifecycleOwner, this)

        setupToolbar(binding.collapsedToolbarFragmentAccount.toolbar, Text2.StringRes(R.string.drawer_middle_item_account))
        setupViews()
        observeViewModel()
    }

    /** The account is loaded each time the page shows, so edits made on other screens show on return. */
    override fun onResume() {
        super.onResume()
        viewModel.refreshAccountInfo()
    }

    private fun setupViews() = with(binding) {
        paywallBlock.planContainer.addView(
            RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = planAdapter
            }
        )

        accountRateUsBlock.root.visibility = if (viewModel.isBiometricDisabled()) View.VISIBLE else View.GONE
        // The stars the user taps open the rate-us feedback screen with that rating.
        accountRateUsBlock.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser && rating > 0) routeTo(RateUsFeedbackRoute(rating))
        }
        personalDataBlock.root.setOnClickListener { routeTo(ChangePersonalInfoRoute) }

        with(accountExtraSettingsBlock) {
            biometricSwitch.setOnClickListener {
                if (biometricSwitch.isChecked) viewModel.checkEmailChange() else viewModel.checkEmptyEmail()
            }
            emailLayout.setOnClickListener { viewModel.fetchSelectedPlan() }
            passwordLayout.setOnClickListener { routeTo(ChangePasswordRoute) }
        }

        contactSupportBlock.contactSupportButton.setOnClickListener {
            routeTo(ContactSupportRoute(ContactMethod.InAppSupport))
        }
        tvDeleteAccountClearData.setOnClickListener { routeTo(DeleteAccountRoute(closeCurrentScreen = false)) }
    }

    private fun observeViewModel() {
        val owner = viewLifecycleOwner

        owner.observeLiveData(viewModel.getAccountInfoState()) { profile ->
            binding.personalDataBlock.userName.text = profile.displayName
            binding.paywallBlock.planType.setText(SubscriptionAccess.getPlanDisplayNameRes())
            planAdapter.setPlans(profile.plans)
            binding.premiumAccessBlock.root.visibility = if (profile.isUserSubscribed) View.VISIBLE else View.GONE
        }

        owner.observeLiveData(viewModel.getAuthAvailabilityLiveData()) { availability ->
            with(binding.accountExtraSettingsBlock) {
                loginLayout.visibility = if (availability.isAvailableOnDevice) View.VISIBLE else View.GONE
                biometricSwitch.isChecked = availability.isEnabledForCurrentUser
            }
        }

        owner.observeLiveData(viewModel.getEmailMismatchEvent()) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.account_biometric_email_mismatch_r15)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.confirmEmailChange() }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    binding.accountExtraSettingsBlock.biometricSwitch.isChecked = false
                }
                .show()
        }

        owner.observeLiveData(viewModel.getInvalidEmailEvent()) {
            binding.accountExtraSettingsBlock.biometricSwitch.isChecked = false
            showMessage(Text2.StringRes(R.string.account_biometric_unavailable_r15))
        }

        owner.observeLiveData(viewModel.getVerificationSentEvent()) {
            showMessage(Text2.StringRes(R.string.account_verification_sent_r15))
        }
    }
}
