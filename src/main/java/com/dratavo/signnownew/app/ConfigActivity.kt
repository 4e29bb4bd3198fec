/*
 * Shows which configuration is active and lets the user switch it and toggle six flags, all
 * through the injected ConfigPrefs. Each config button stores a key with selectConfig and then
 * redraws the label from the newly selected source. Each switch writes its state straight back to
 * the matching flag. onCreate wires every listener first and then calls init, which fills the
 * label and sets each switch from the stored flags.
 */
package com.dratavo.signnownew.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.dratavo.signnownew.mvvm.routing.RouteTarget
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import dh.ConfigInfo
import dh.ConfigPrefs
import le.ConfigManager
import org.koin.android.ext.android.inject

class ConfigActivity : BaseActivity() {

    override val layoutResId: Int = R.layout.activity_config

    private val configManager: ConfigManager by inject()

    private val configPrefs: ConfigPrefs by inject()

    /**
     * Rebuilds ConfigInfo from the currently selected source on every call, so the label reflects
     * a selection made just before. The text puts the three values on separate lines.
     */
    private fun updateConfigLabel() {
        val configInfo = ConfigInfo.from(configPrefs.getConfigSource(), applicationContext)

        findViewById<TextView>(ViewIds.configLabel).setText(
            "TACO: " + configInfo.getTaco() + " \n" +
                    "GATEWAY: " + configInfo.getGateway() + " \n" +
                    " SNSEATS: " + configInfo.getSnSeats()
        )
    }

    private fun init() {

        updateConfigLabel()

        findViewById<Switch>(ViewIds.flagOneSwitch).isChecked = configPrefs.getFlagOne()
        findViewById<Switch>(ViewIds.flagTwoSwitch).isChecked = configPrefs.getFlagTwo()
        findViewById<Switch>(ViewIds.flagThreeSwitch).isChecked = configPrefs.getFlagThree()
        findViewById<Switch>(ViewIds.flagFourSwitch).isChecked = configPrefs.getFlagFour()
        findViewById<Switch>(ViewIds.flagFiveSwitch).isChecked = configPrefs.getFlagFive()
        findViewById<Switch>(ViewIds.flagSixSwitch).isChecked = configPrefs.getFlagSix()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(ViewIds.configManagerButton).setOnClickListener{ configManager.open() }

        findViewById<Button>(ViewIds.devConfigButton).setOnClickListener{
            // The three config buttons differ only in the key they pass: dev_config, prod_config
            // or rc_config.
            configPrefs.selectConfig("dev_config")
            updateConfigLabel()
        }

        findViewById<Button>(ViewIds.prodConfigButton).setOnClickListener{
            configPrefs.selectConfig("prod_config")
            updateConfigLabel()
        }

        findViewById<Button>(ViewIds.rcConfigButton).setOnClickListener{
            configPrefs.selectConfig("rc_config")
            updateConfigLabel()
        }

        findViewById<Switch>(ViewIds.flagOneSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagOne(isChecked) }
        findViewById<Switch>(ViewIds.flagTwoSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagTwo(isChecked) }
        findViewById<Switch>(ViewIds.flagThreeSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagThree(isChecked) }
        findViewById<Switch>(ViewIds.flagFourSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagFour(isChecked) }
        findViewById<Switch>(ViewIds.flagFiveSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagFive(isChecked) }
        findViewById<Switch>(ViewIds.flagSixSwitch).setOnCheckedChangeListener { _, isChecked -> configPrefs.setFlagSix(isChecked) }

        findViewById<Button>(ViewIds.routeButton).setOnClickListener { routeTo(RouteTarget) }

        // init runs after the listeners are attached. Any switch whose stored flag differs from
        // its layout state therefore fires its listener, which writes that same value back to
        // ConfigPrefs.
        init()
    }

    companion object {
        /**
         * Starts the screen from the caller's Context with no extras or flags.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, ConfigActivity::class.java))
        }
    }
}
