package text

import android.content.Context
import app.navigation.Text2
import app.navigation.resolve

/** The text as a string, resolved against [context]'s resources. */
fun Text2.asString(context: Context): String = resolve(context)
