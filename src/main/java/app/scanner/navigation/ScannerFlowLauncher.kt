/*
 * Opens the document scanner screen from a fragment by passing that activity's class name and the
 * caller's request code to the inherited launch.
 */
package app.scanner.navigation

import androidx.fragment.app.Fragment
import app.launcher.ActivityLauncher

object ScannerFlowLauncher : ActivityLauncher() {
    private const val DOCUMENT_SCANNER_ACTIVITY = "com.meltadex.document_scanning.ui.flow_activity.ScannerFlowActivity"

    fun startScannerFlow(fragment: Fragment, requestCode: Int) {
        launch(
            fragment = fragment,
            name = DOCUMENT_SCANNER_ACTIVITY,
            code = requestCode
        )
    }
}
