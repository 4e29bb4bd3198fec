/*
 * Route carrying an activity result code, RESULT_OK by default, and an optional result Intent.
 */
package app.route2

import android.app.Activity
import android.content.Intent

data class BackRoute(val resultCode : Int = Activity.RESULT_OK, val intent : Intent? = null) : Route
