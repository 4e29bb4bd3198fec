/*
 * Lets the user edit a postal address passed in through the launching intent and save it through
 * AddressViewModel. Callers open the screen with start or startFromFragment, which put the
 * AddressData extra that bindForm copies into the form. Text watchers on each field flag text over
 * a length limit. On save, validateAndSubmit focuses the first flagged field or builds a trimmed
 * AddressData for saveAddress. When addressLiveData emits, configBackRoute puts that address on
 * the activity's own intent and routes back with it; the country field is chosen from a bottom
 * sheet and written by onSelected.
 */
package com.meltadex.app.screen_account.change_personal_info.personal_address_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import app.ui.binding.AddressFormBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.address.AddressData
import app.address.AddressViewModel
import app.address.SelectionListener
import app.util2.ContextUtils
import app.util2.getTextString
import app.util2.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.BackRoute

class ChangePersonalAddressActivity :
    BaseActivity(R.layout.activity_change_personal_address),
    ViewModelOwner<AddressViewModel>,
    SelectionListener {
    private val binding: AddressFormBinding by viewBinding(AddressFormBinding::bind)
    override val viewModel: AddressViewModel by viewModel()

    /**
     * Read once, on first access in bindForm; requireNotNull throws IllegalArgumentException if
     * the activity was started without this extra, so launch it through start or
     * startFromFragment.
     */
    private val addressData: AddressData by lazy {
        requireNotNull(intent.getParcelableExtra<AddressData>(EXTRA_ADDRESS_DATA))
    }

    companion object {
        private const val REQUEST_CODE = 7569
        private const val EXTRA_ADDRESS_DATA = "jvbdljfbvaljdf"

        /**
         * Both launchers put the same extra and request code; the result goes to the activity or
         * the fragment that made the call.
         */
        fun start(activity: Activity, data: AddressData) {
            val intent = Intent(activity, ChangePersonalAddressActivity::class.java)
            intent.putExtra(EXTRA_ADDRESS_DATA, data)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * fragment.context is null once the fragment is detached, so call this only while it is
         * attached.
         */
        fun startFromFragment(fragment: Fragment, data: AddressData) {
            val intent = Intent(fragment.context, ChangePersonalAddressActivity::class.java)
            intent.putExtra(EXTRA_ADDRESS_DATA, data)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.change_address_screen_label)
        bindViewModel(this, this)
        bindForm()

        // An emission of addressLiveData, not the save click itself, is what closes the screen:
        // each value goes straight to configBackRoute.
        observeLiveData(viewModel.addressLiveData) {
            configBackRoute(it)
        }
    }

    private fun configBackRoute(address: AddressData) {
        // The launching intent is reused, so the returned intent still carries the original
        // address under the first key next to the new one.
        intent.putExtra("fvjlsfnvfds", address)
        routeTo(
            BackRoute(
                intent = intent
            )
        )
    }

    private fun bindForm() {
        binding.saveAddressFooter.setPrimaryBtnText(R.string.save)
        binding.saveAddressFooter.setPrimaryBtnOnClickListener {
            validateAndSubmit()
        }
        binding.countryInput.setOnClickListener {
            showCountrySelection()
        }
        // The fields are filled before the watchers below are attached, so the prefill does not
        // trigger them; a stored value already over a limit shows no error until it is edited.
        addressData.apply {
            binding.countryInput.setText(country)
            binding.cityLayout.editText?.setText(city)
            binding.apartmentLayout.editText?.setText(apartment)
            binding.stateLayout.editText?.setText(state)
            binding.streetLayout.editText?.setText(street)
            binding.zipLayout.editText?.setText(zipCode)
        }
        binding.streetLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    // The elvis binds tighter than the comparison, so null text counts as length
                    // 0. Setting error puts the layout in error state, which validateAndSubmit
                    // reads through isErrorEnabled; back within the limit, the second branch
                    // switches it off. Example: 101 characters shows the error, and deleting one
                    // to reach 100 clears it. The apartment and city watchers follow the same
                    // pattern.
                    s?.length ?: 0 > 100 -> {
                        binding.streetLayout.error = getString(R.string.account_address_error, 100)
                    }
                    binding.streetLayout.isErrorEnabled -> {
                        binding.streetLayout.isErrorEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // noop
            }
        })
        binding.apartmentLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s?.length ?: 0 > 100 -> {
                        binding.apartmentLayout.error = getString(R.string.account_address_error, 100)
                    }
                    binding.apartmentLayout.isErrorEnabled -> {
                        binding.apartmentLayout.isErrorEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // noop
            }
        })
        binding.cityLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s?.length ?: 0 > 100 -> {
                        binding.cityLayout.error = getString(R.string.account_address_error, 100)
                    }
                    binding.cityLayout.isErrorEnabled -> {
                        binding.cityLayout.isErrorEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // noop
            }
        })
        binding.stateLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    // State is capped at 50 characters rather than 100.
                    s?.length ?: 0 > 50 -> {
                        binding.stateLayout.error = getString(R.string.account_address_error, 50)
                    }
                    binding.stateLayout.isErrorEnabled -> {
                        binding.stateLayout.isErrorEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // noop
            }
        })
        binding.zipLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    // Zip is capped at 10: an 11-character code is flagged, and 10 characters
                    // pass.
                    s?.length ?: 0 > 10 -> {
                        binding.zipLayout.error = getString(R.string.account_address_error, 10)
                    }
                    binding.zipLayout.isErrorEnabled -> {
                        binding.zipLayout.isErrorEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // noop
            }
        })
    }

    // Focuses the first field that shows an error; submits only when none does.
    private fun validateAndSubmit() {
        // The branch order street, apartment, city, state, zip decides which field gets focus when
        // several are in error.
        if (binding.streetLayout.isErrorEnabled) {
            binding.streetLayout.editText?.requestFocus()
            binding.streetLayout.editText?.let { ContextUtils.showKeyboard(this, it) }
        } else if (binding.apartmentLayout.isErrorEnabled) {
            binding.apartmentLayout.editText?.requestFocus()
            binding.apartmentLayout.editText?.let { ContextUtils.showKeyboard(this, it) }
        } else if (binding.cityLayout.isErrorEnabled) {
            binding.cityLayout.editText?.requestFocus()
            binding.cityLayout.editText?.let { ContextUtils.showKeyboard(this, it) }
        } else if (binding.stateLayout.isErrorEnabled) {
            binding.stateLayout.editText?.requestFocus()
            binding.stateLayout.editText?.let { ContextUtils.showKeyboard(this, it) }
        } else if (binding.zipLayout.isErrorEnabled) {
            binding.zipLayout.editText?.requestFocus()
            binding.zipLayout.editText?.let { ContextUtils.showKeyboard(this, it) }
        } else {
            // Reached only when none of the five layouts is in error; the country field has no
            // length check.
            submitAddress()
        }
    }

    private fun showCountrySelection() {
        // The current country text is passed to newInstance, and the sheet is shown under the tag
        // CountrySelection.
        CountrySelectBottomSheet.newInstance(
            binding.countryInput.getTextString()
        ).show(fm, "CountrySelection")
    }

    private fun submitAddress() {
        // Values are passed by position in the order country, street, apartment, city, state, zip.
        // A missing editText becomes an empty string, and trimming turns a field of only spaces
        // into an empty value.
        val newAddressData = AddressData(
            binding.countryInput.getTextString().trim(),
            binding.streetLayout.editText?.getTextString().orEmpty().trim(),
            binding.apartmentLayout.editText?.getTextString().orEmpty().trim(),
            binding.cityLayout.editText?.getTextString().orEmpty().trim(),
            binding.stateLayout.editText?.getTextString().orEmpty().trim(),
            binding.zipLayout.editText?.getTextString().orEmpty().trim()
        )
        viewModel.saveAddress(newAddressData)
    }

    /**
     * Called through SelectionListener; it only sets the country text and runs no length check.
     */
    override fun onSelected(value: String) {
        binding.countryInput.setText(value)
    }
}
