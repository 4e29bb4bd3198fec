/*
 * Inflates a view binding inside Compose and cleans up the fragments that its layout hosts. The
 * factory lambda given to AndroidView inflates the binding, stores it in holder for the update
 * callback, and refills the fragments list with the FragmentContainerViews in the new root. Each
 * listed container then gets a DisposableEffect that removes its fragment when it leaves
 * composition.
 */
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.findFragment
import k5.ViewBinding

@Composable
fun <T: ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = {}
) {
    // Keeps the binding made in factory so that update can reach it; null until the view is
    // inflated.
    val holder = remember { Ref<T>() }
    val localView = LocalView.current
    // Recomputed only when the host view changes; null when no fragment encloses the view, so the
    // activity's support manager is used below.
    val fragment = remember(localView) {
        try {
            localView.findFragment<Fragment>()
        } catch (e: IllegalStateException) {
            // the view is not hosted by a fragment
            null
        }
    }
    // Snapshot state, so refilling it from the factory recomposes and yields one disposal effect
    // per container.
    val fragments = remember { mutableStateListOf<FragmentContainerView>() }

    AndroidView(
        factory = remember(localView) {
            { context: Context ->
                val inflater = fragment?.layoutInflater ?: LayoutInflater.from(context)
                // The FrameLayout gives the inflater a parent for resolving layout params, and
                // false leaves the root unattached so that AndroidView can add it.
                factory(inflater, FrameLayout(context), false).also { binding ->
                    holder.value = binding
                    fragments.clear()
                    (binding.root as? ViewGroup)?.let {
                        collectFragmentContainers(it, fragments)
                    }
                }.root
            }
        },
        modifier = modifier,
        update = { holder.value?.let { update(it) } }
    )

    val context = LocalContext.current
    fragments.forEach { container ->
        DisposableEffect(context, container) {
            val currentFragmentManager = fragment?.childFragmentManager
                ?: (context as? FragmentActivity)?.supportFragmentManager
            // Looked up once when the effect starts, so a fragment placed in the container
            // afterwards is not captured.
            val subFragment = currentFragmentManager?.findFragmentById(container.id)

            onDispose {
                subFragment?.let { child ->
                    currentFragmentManager?.let { manager ->
                        if (!manager.isStateSaved) {
                            manager.beginTransaction()
                                .remove(child)
                                .commitNow()
                        }
                    }
                }
            }
        }
    }
}


/**
 * Walks the tree depth first and appends each FragmentContainerView it meets without looking
 * inside it; children that are not ViewGroups are skipped.
 */
private fun collectFragmentContainers(root: ViewGroup, list: MutableList<FragmentContainerView>) {
    when(root) {
        is FragmentContainerView -> list.add(root)
        else -> {
            for (i in 0 until root.childCount) {
                (root.getChildAt(i) as? ViewGroup)?.let { collectFragmentContainers(it, list) }
            }
        }
    }

}
