/*
 * Implements AppSettings around a stored Android Context, adding no members.
 */
package app.templates2

import android.content.Context
import app.di10.AppSettings

class ContextProvider(
    private val context: Context
) : AppSettings {
}
