/*
 * Shows a vertical list with one row per font from SignatureFonts, each previewing the same text,
 * and marks the currently selected font. Callers open it through Launcher.start, which puts the
 * preview text in an intent extra; if the extra is missing, the typedHint string is shown instead.
 * Tapping a row records that font as the selection in SignatureFonts and closes the screen, so no
 * activity result is returned. SignatureTypingActivity picks up the new font when it resumes.
 */
package com.alratia.signature_typing.styles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import signature.SignatureFonts
import style.StyleAdapter
import style.StyleItem
import res.LayoutIds
import res.StringIds
import res.ViewIds

class StylesActivity : AppCompatActivity() {

    companion object Launcher {
        // Intent extra carrying the text shown in every style preview
        private const val EXTRA_TEXT = "dgagofjsdkjh"

        fun start(context: Context, text: String) {
            context.startActivity(
                    Intent(context, StylesActivity::class.java).putExtra(EXTRA_TEXT, text)
            )
        }
    }

    private val text: String by lazy {
        // Lazy, so the intent is read only on first use, from buildItems during onCreate, when the
        // intent is already attached.
        intent.extras?.getString(EXTRA_TEXT) ?: getString(StringIds.typedHint)
    }

    /**
     * The choice is passed back only through SignatureFonts' shared selection, not through
     * setResult.
     */
    private val styleClickHandler = { item: StyleItem ->
        SignatureFonts.selectFont(item.font)
        finish()
        Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityStyles)
        setupViews()
    }

    private fun setupViews() {
        setSupportActionBar(findViewCached(ViewIds.toolbar) as Toolbar)
        (findViewCached(ViewIds.toolbar) as Toolbar).setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(getString(StringIds.stylesTitle))
        }

        (findViewCached(ViewIds.stylesList) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@StylesActivity, RecyclerView.VERTICAL, false)
            adapter = StyleAdapter(buildItems()).apply {
                setOnItemClick(styleClickHandler)
            }
        }
    }

    private fun buildItems() =
            SignatureFonts.fonts().map { StyleItem(item(), it, SignatureFonts.selectedFont() == it) }

    private val viewCache = HashMap<Int, View?>()

    /**
     * A stored null is not kept, because getOrPut treats a null value as absent and calls
     * findViewById again.
     */
    fun findViewCached(resId: Int): View? = viewCache.getOrPut(resId) { findViewById(resId) }

    private fun item(): String = text
}
