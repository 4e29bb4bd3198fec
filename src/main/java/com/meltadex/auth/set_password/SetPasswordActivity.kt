package com.meltadex.auth.set_password

import android.os.Bundle
import android.widget.Button
import app.navigation.Text2
import app.route2.BackRoute
import app.route2.Route
import app.util2.observeLiveData
import app.viewmodel2.ValidateViewModel
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Opened by SetPasswordRoute from a reset-password link: the user types a new password, which is
 * sent with the link's confirmation code; on success the screen goes to the route it was given.
 */
class SetPasswordActivity : BaseActivity(R.layout.activity_set_password), ViewModelOwner<ValidateViewModel> {

    override val viewModel: ValidateViewModel by viewModel()

    private val confirmationCode: String by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(intent.getStringExtra("1767tfguyskjn"))
    }

    private val backRoute: Route by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra("hnbhzy15fth") as? Route ?: BackRoute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        val passwordLayout = requireNotNull(findViewById<TextInputLayout>(R.id.set_password_layout))
        requireNotNull(findViewById<Button>(R.id.set_password_submit)).setOnClickListener {
            viewModel.validate(confirmationCode, passwordLayout.editText?.text?.toString().orEmpty())
        }

        observeLiveData(viewModel.completed) {
            showMessage(Text2.StringRes(R.string.set_password_done_r15))
            routeTo(backRoute)
        }
    }
}
