/*
 * Lets the user pick a date or time for a text field and returns the formatted string to the
 * activity that started it for a result. start puts the current text and an optional validator
 * into the intent. onCreate parses that text with the validator's pattern and shows the time
 * picker for the Time type, otherwise the date picker. The date picker returns as soon as a date
 * is picked, while the time picker waits for its confirm button. Both paths format the result with
 * the same pattern.
 */
package com.dratavo.signnownew.selvavan._v2.instrument_handlers.text_field

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import com.meltadex.android.R
import dg.ViewIds
import dr.StringUtils
import km.ActivityUtils
import o8.Validator
import app.validator.DateFormatType as ValidatorType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class TextToolDateInputActivity : AppCompatActivity() {
    companion object {

        /**
         * Both extras are always put, even when null, so the hasExtra check in readCurrentText
         * passes for a null text.
         */
        fun start(activity: Activity, requestCode: Int, currentText: String?, validator: Validator?) {
            activity.startActivityForResult(
                Intent(activity, TextToolDateInputActivity::class.java)
                    .putExtra("EXTRA_CURRENT_TEXT", currentText)
                    .putExtra("EXTRA_VALIDATOR", validator),
                requestCode
            )
        }
    }

    private val validator by lazy {
        this.readValidator()
    }

    /**
     * English locale keeps month and AM/PM words the same whatever the device locale.
     */
    private val dateFormat by lazy {
        val format: String =
            this.validator?.format?.formatter ?: "MM/dd/yyyy"
        SimpleDateFormat(format, Locale.ENGLISH)
    }

    private val currentText by lazy {
        this.readCurrentText()
    }

    private fun readCurrentText(): String? {
        // Throws IllegalArgumentException when the key is absent from the intent.
        require(this.intent.hasExtra("EXTRA_CURRENT_TEXT")) { "no data found by key: EXTRA_CURRENT_TEXT" }
        return this.intent.getStringExtra("EXTRA_CURRENT_TEXT")
    }

    private fun readValidator(): Validator? {
        return this.intent.getParcelableExtra("EXTRA_VALIDATOR")
    }

    private fun setupDatePicker(time: Long) {
        this.setContentView(R.layout.activity_date_text_tool)

        val selectedCalendar =
            Calendar.getInstance().apply {
                timeInMillis = time
            }

        // The change listener returns on the first pick; set keeps the time of day already in the
        // calendar.
        this.findViewById<DatePicker>(ViewIds.datePicker)!!.init(
            selectedCalendar.get(Calendar.YEAR),
            selectedCalendar.get(Calendar.MONTH),
            selectedCalendar.get(Calendar.DAY_OF_MONTH)
        ) { _, selectedYear, selectedMonth, selectedDayOfMonth ->
            var resultValue =
                selectedCalendar.apply {
                    set(selectedYear, selectedMonth, selectedDayOfMonth)
                }.let {
                    dateFormat.format(it.timeInMillis).toString()
                }

            // With pattern "MMM dd", January 5 formats as "Jan 05" and is returned as "JAN 05".
            if (this.validator?.format?.isUpperCase == true) {
                resultValue = resultValue.uppercase(Locale.ENGLISH)
            }

            this.returnResult(resultValue)
        }
    }

    private fun setupTimePicker(time: Long) {
        this.setContentView(R.layout.activity_time_text_tool)
        val selectedCalendar =
            Calendar.getInstance().apply {
                timeInMillis = time
            }
        this.findViewById<TimePicker>(ViewIds.timePicker)!!.run {
            this.currentHour = selectedCalendar.get(Calendar.HOUR_OF_DAY)
            this.currentMinute = selectedCalendar.get(Calendar.MINUTE)
            // The 12-hour display does not change the values: currentHour is still set and read as
            // 0–23.
            this.setIs24HourView(false)
        }
        this.findViewById<TextView>(ViewIds.timeConfirmButton)?.setOnClickListener {
            selectedCalendar.let { time ->
                time.set(Calendar.HOUR_OF_DAY, this.findViewById<TimePicker>(ViewIds.timePicker)!!.currentHour)
                time.set(Calendar.MINUTE, this.findViewById<TimePicker>(ViewIds.timePicker)!!.currentMinute)
                // Zeroing seconds and milliseconds makes the result depend only on the picked hour
                // and minute plus the parsed date.
                time.set(Calendar.SECOND, 0)
                time.set(Calendar.MILLISECOND, 0)
            }

            this.returnResult(dateFormat.format(selectedCalendar.timeInMillis).toString())
        }
    }

    /**
     * The caller must read the result with this same extra key literal.
     */
    private fun returnResult(resultValue: String) {
        ActivityUtils.finishWithResult(
            this,
            RESULT_OK,
            Intent().putExtra("409fgdl999", resultValue)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isInvalid returns true, no layout or picker is set up.
        if (ActivityUtils.isInvalid(this@TextToolDateInputActivity)) {
            return
        }

        val text = this.currentText
        val now =
            if (text == null || StringUtils.isBlank(text)) {
                // Formatting now with the pattern drops fields it lacks, so "MM/dd/yyyy" yields
                // today at midnight.
                this.dateFormat.format(Date())
            } else {
                text
            }
        // Existing text that does not match the pattern, e.g. "2024-01-05" against
        // "MM/dd/yyyy", starts the picker at now.
        val selectedCalendarTime = try {
            // SimpleDateFormat is lenient by default, so "13/01/2024" parses as January 1, 2025
            // rather than failing.
            this.dateFormat.parse(now).time
        } catch (e: ParseException) {
            this.dateFormat.parse(this.dateFormat.format(Date())).time
        }

        // A null validator, null format or any type other than Time gets the date picker.
        when (this.validator?.format?.type) {
            ValidatorType.Time -> {
                this.setupTimePicker(selectedCalendarTime)
            }

            else -> {
                this.setupDatePicker(selectedCalendarTime)
            }
        }
    }
}
