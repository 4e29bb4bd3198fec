package com.meltadex.app.documents

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.editor.proxy.EditorProxyDialog
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.signing.SigningSteps
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltadex.android.R
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import org.junit.Assert.assertTrue
import server.FolderCalls
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandIn

/** What the documents jobs' tests share: PDFs to upload, the stand-in's folders, the list as shown. */
object Docs {
    /** The stand-in's folders and documents. */
    val folders: FolderCalls get() = StandIn.area<FolderCalls>()

    /** A small real PDF of [pages] empty A4 pages (or of pages of [sizes], width to height), its objects and cross-reference table in order. */
    fun pdf(pages: Int = 1, sizes: List<Pair<Int, Int>> = List(pages) { 595 to 842 }): ByteArray {
        val objects = mutableListOf("<< /Type /Catalog /Pages 2 0 R >>")
        objects += "<< /Type /Pages /Kids [${sizes.indices.joinToString(" ") { "${it + 3} 0 R" }}] /Count ${sizes.size} >>"
        sizes.forEach { (width, height) -> objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] >>" }
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** The page the main screen shows (its fragment's view; the pages left stay hidden), or the screen's own content. */
    fun page(screen: Activity): View =
        (screen as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
            ?.fragments?.lastOrNull { it.id == R.id.main_fragment_container && !it.isHidden }?.view ?: screen.window.decorView

    /** The list of the documents page on the screen. */
    fun list(screen: Activity): RecyclerView = page(screen).findViewById(R.id.rv_documents)!!

    /** The names the list's rows show (folders and documents), top to bottom, scrolling through it. */
    fun names(screen: Activity): List<String> {
        val list = list(screen)
        val count = list.adapter?.itemCount ?: 0
        val names = (0 until count).mapNotNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: return@mapNotNull null
            (row.findViewById<android.widget.TextView>(R.id.doc_title) ?: row.findViewById(R.id.tv_folder_name))?.text?.toString()
        }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        return names
    }

    /** The list shows each of [names] and no load is under way (one that ends later shows its own list again). */
    fun listed(screen: Activity, vararg names: String): Boolean =
        !page(screen).findViewById<SwipeRefreshLayout>(R.id.srl_sync)!!.isRefreshing && names(screen).containsAll(names.toList())

    /** The list's row that shows [name]. */
    fun row(screen: Activity, name: String): View {
        val list = list(screen)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in Journeys.texts(it) }
            ?: error("no row \"$name\" in ${names(screen)}")
    }

    /**
     * The device's network reaches the internet (the host's default network has a transport but
     * not that capability, and the documents page checks it before a refresh or an online action).
     */
    fun online() {
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        org.robolectric.Shadows.shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Pulls the list down by a finger's drag, as a user refreshes it. */
    fun pullToRefresh(screen: Activity) {
        val layout = page(screen).findViewById<SwipeRefreshLayout>(R.id.srl_sync)!!
        val x = layout.width / 2f
        val start = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float, at: Long) = MotionEvent.obtain(start, start + at, action, x, y, 0).also {
            layout.dispatchTouchEvent(it)
            it.recycle()
        }
        event(MotionEvent.ACTION_DOWN, 10f, 0)
        (1..20).forEach { event(MotionEvent.ACTION_MOVE, 10f + it * 40f, it * 16L) }
        event(MotionEvent.ACTION_UP, 810f, 400)
        check(layout.isRefreshing) { "the pull did not start a refresh" }
        // The layout tells its listener once its spinner has slid into place, at the end of an
        // animation that runs as the screen draws; this host draws no frames, so that end is
        // reached here: the layout's own listener is told.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Journeys.settle(1)
    }

    /** The documents that the editor choice ("Who needs to sign?") shown on [main] is for. */
    fun editorChoice(main: FragmentActivity): List<String> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        val proxy = all(main.supportFragmentManager.fragments).filterIsInstance<EditorProxyDialog>().single()
        return proxy.requireArguments().getParcelable<EditorProxyDialog.ProxyDialogParams>("proxy_dialog_params")!!.options
    }

    /** The list row [name]'s sheet, "Open in editor". */
    fun openInEditor(main: FragmentActivity, name: String) = sheetAction(main, name, "Open in editor")

    /** The list row [name]'s sheet (once the list shows it), its action [label]. */
    fun sheetAction(main: FragmentActivity, name: String, label: String) {
        Journeys.settle(20) { listed(main, name) }
        row(main, name).performClick()
        Journeys.settle(2)
        SigningSteps.tapText(SigningSteps.dialog(main), label)
    }

    /** "Only me" in the editor choice: the editor opens on the document, settled. */
    fun onlyMe(main: FragmentActivity): EditorActivity {
        SigningSteps.tapText(SigningSteps.dialog(main), "Only me")
        return Journeys.await<EditorActivity>().also { Journeys.settle(5) }
    }

    /** On the folder selection [move]: Documents, its (empty) folder [folder] (each tapped once its row shows), then Move once it is open. */
    fun moveInto(move: Activity, folder: String) {
        fun row(text: String) = Journeys.viewWithText(move.window.decorView, text)?.takeIf { it.parent is RecyclerView }
        for (name in listOf("Documents", folder)) {
            assertTrue("no row $name: ${Journeys.texts(move.window.decorView)}", Journeys.settle(10) { row(name) != null })
            row(name)!!.performClick()
        }
        assertTrue(Journeys.settle(10) { row(folder) == null })
        Invites.tap(move.requireViewById<View>(R.id.footer_actions).requireViewById<View>(R.id.first_button))
    }

    /**
     * A PDF [file] named [name] picked through the upload sheet's file tile becomes a document of
     * the app's storage, and "Only me" opens it in the editor, settled.
     */
    fun createInEditor(main: FragmentActivity, name: String, file: ByteArray): EditorActivity {
        upload(main, name, file)
        return onlyMe(main)
    }

    /** A PDF [file] named [name] picked through the upload sheet's file tile: the editor choice shows. */
    fun upload(main: FragmentActivity, name: String, file: ByteArray) {
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Upload file")
        val picker = SigningSteps.startedForResult(main)
        val picked = java.io.File(main.cacheDir, "$name.pdf").apply { writeBytes(file) }
        SigningSteps.answer(main, picker, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        Journeys.settle(3)
    }

    /** The owner [email] signs in and opens [name] from its row's sheet in the editor, settled. */
    fun ownersEditor(email: String, name: String = "Lease"): EditorActivity {
        online()
        openInEditor(Journeys.signIn(email, "secret-1"), name)
        return Journeys.await<EditorActivity>().also { Journeys.settle(5) }
    }

    /** A changed document's More, Save changes, and Yes to overwrite it. */
    fun saveChanges(editor: EditorActivity) {
        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Save changes")
        Journeys.tapInDialog("Yes")
    }

    /**
     * The editor's Done (or its More menu, [fromMore]), [item] (Save, or Save changes for a changed
     * document), [name] typed over the save dialog's name if given, and Save, until the document is on the stand-in.
     */
    fun save(editor: EditorActivity, item: String = "Save", fromMore: Boolean = false, name: String? = null) {
        if (fromMore) {
            Journeys.tap(editor, R.id.more_button)
            SigningSteps.tapMenuItem(item)
        } else {
            Journeys.tap(editor, R.id.done_button)
            SigningSteps.tapText(SigningSteps.dialog(editor), item)
        }
        if (name != null) Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single().setText(name)
        Journeys.tapInDialog("Save")
        Journeys.settle(10) { StandIn.calls.any { it.startsWith("POST /document ") } }
        Journeys.settle(3)
    }
}
