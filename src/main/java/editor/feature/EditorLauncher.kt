/*
 * Creates intents that open EditorActivity with a list of document ids and an editor mode, and
 * starts them from either an activity or a fragment. Both entry points share buildEditorIntent and
 * request code 1133, so results come back through the caller's result callback under that same
 * code.
 */
package editor.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.abtest.EditInvitesExperiment
import app.folders3.DocumentId
import com.meltadex.android.R
import com.meltadex.app.editor.EditorActivity

/**
 * Builds and starts editor launch intents.
 */
object EditorLauncher {

    private fun buildEditorIntent(
        context: Context,
        documentIds: List<DocumentId>,
        mode: EditorMode,
    ): Intent {
        // The two branches differ only in FLAG_ACTIVITY_CLEAR_TOP, which is added while the
        // experiment is enabled so that an EditorActivity already in the task receives the intent
        // and the activities above it are finished.
        return if (EditInvitesExperiment.isEnabled()) {
            Intent(context, EditorActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putParcelableArrayListExtra(
                    "78yh4u",
                    ArrayList(documentIds),
                )
                .putExtra("98uokij", mode)
        } else {
            Intent(context, EditorActivity::class.java)
                .putParcelableArrayListExtra(
                    "78yh4u",
                    ArrayList(documentIds),
                )
                .putExtra("98uokij", mode)
        }
    }

    fun startEditorForResult(
        activity: Activity,
        documentIds: List<DocumentId>,
        mode: EditorMode,
        withAnimation: Boolean,
    ) {
        activity.startActivityForResult(buildEditorIntent(activity, documentIds, mode), 1133)
        // The transition is overridden right after the start call so that it applies to this
        // launch.
        if (withAnimation) {
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    fun startEditorFromFragment(
        fragment: Fragment,
        documentIds: List<DocumentId>,
        mode: EditorMode,
    ) {
        val intent = buildEditorIntent(fragment.requireContext(), documentIds, mode)
        fragment.requireActivity().startActivityFromFragment(fragment, intent, 1133)
    }
}
