package j10

import android.content.Context

/**
 * A component bound to the app Context and to the name the caller passes when it asks for one.
 */
class ContextComponent(val context: Context, val name: String)
