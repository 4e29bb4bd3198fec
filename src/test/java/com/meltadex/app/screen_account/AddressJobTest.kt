package com.meltadex.app.screen_account

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_account.change_personal_info.ChangePersonalInfoActivityMVVM
import com.meltadex.app.screen_account.change_personal_info.personal_address_info.ChangePersonalAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AccountCalls
import server.AuthCalls
import server.StandIn

/**
 * The address from the personal info screen: the country picked in the country sheet and
 * the typed fields reach the stand-in and show on the personal info screen; a field over its limit
 * is marked and nothing is sent.
 */
@RunWith(AppRunner::class)
class AddressJobTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var ann: AuthCalls.Account

    private fun openAddress(): Pair<ChangePersonalInfoActivityMVVM, ChangePersonalAddressActivity> {
        ann = Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn(ann.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        main.requireViewById<View>(R.id.personal_data_block).performClick()
        val info = Journeys.await<ChangePersonalInfoActivityMVVM>()
        Journeys.settle(2)
        Journeys.tap(info, R.id.tv_address)
        return info to Journeys.await<ChangePersonalAddressActivity>()
    }

    private fun field(screen: ChangePersonalAddressActivity, layout: Int): EditText =
        screen.requireViewById<TextInputLayout>(layout).editText!!

    @Test
    fun theAddressReachesTheServerAndShows() {
        val (info, address) = openAddress()
        Journeys.tap(address, R.id.tv_country)
        val sheet = AccountSteps.dialog(address.supportFragmentManager)
        sheet.dialog!!.findViewById<TextInputLayout>(R.id.input_layout_name)!!.editText!!.setText("germ")
        Journeys.settle(1)
        AccountSteps.tapRow(sheet.dialog!!.findViewById<RecyclerView>(R.id.rv_countries)!!, "Germany")
        assertEquals("Germany", Journeys.text(address, R.id.tv_country))
        field(address, R.id.input_layout_street).setText("Hauptstr. 5 ")
        field(address, R.id.input_layout_city).setText("Berlin")
        field(address, R.id.input_layout_zip).setText("10115")
        Journeys.tap(address, R.id.first_button)
        Journeys.settle(5) { address.isFinishing }

        val saved = StandIn.area<AccountCalls>().contacts.getValue(ann.id)
        assertEquals(listOf("Germany", "Hauptstr. 5", "Berlin", "10115"), listOf(saved.country, saved.street, saved.city, saved.zip))
        AccountSteps.returnResult(info, address)
        assertEquals("Germany, Hauptstr. 5, Berlin, 10115", Journeys.text(info, R.id.tv_address))
    }

    @Test
    fun aFieldOverItsLimitIsMarkedAndNothingIsSent() {
        val (_, address) = openAddress()
        field(address, R.id.input_layout_zip).setText("12345678901")
        Journeys.tap(address, R.id.first_button)

        assertEquals(address.getString(R.string.account_address_error, 10), address.requireViewById<TextInputLayout>(R.id.input_layout_zip).error)
        assertFalse(address.isFinishing)
        assertNull(StandIn.area<AccountCalls>().contacts[ann.id])
    }
}
