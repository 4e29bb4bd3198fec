package app.window

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService

/**
 * Helper class to resolve UiContext, such as Activity or InputMethodService, from a given Context.
 */
object UiContextResolver {

    /**
     * Finds a UiContext, such as Activity or InputMethodService, from the given Context.
     *
     * @param context The context from which to search for a UiContext.
     * @return The UiContext found.
     */
    fun findUiContext(context: Context): Context {
        var currentContext = context
        // Walks the base-context chain. The first Activity or InputMethodService found is
        // returned. If the chain ends on a non-wrapper context, the call throws.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            if (currentContext is InputMethodService) { // android.inputmethodservice
                return currentContext
            }

            // A wrapper without a base context is returned as it is
            if (currentContext.baseContext == null) {
                return currentContext
            }


            // Stepping inward lets an Activity still resolve when it sits behind themed or other
            // wrappers.
            currentContext = currentContext.baseContext
        }

        // If we reach here, it means we did not find an Activity or InputMethodService, throw an exception
        throw IllegalArgumentException("Context $context is not a UiContext")
    }
}
