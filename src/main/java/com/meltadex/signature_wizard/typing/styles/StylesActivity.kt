package com.meltadex.signature_wizard.typing.styles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.wizard.RecyclerScreenBinding
import com.meltadex.app_core.mvvm.BaseActivity
import ui.fontpicker.StyleAdapter
import ui.fontpicker.TextStyle
import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.signature2.ScriptSettings
import ui.applyDefaultInsets
import wizard.DeepLinkState
import wizard.Layouts

/**
 * StylesActivity
 * Displays the text styles and changes the chosen font
 */
class StylesActivity : BaseActivity(Layouts.styles) {
    private val binding: RecyclerScreenBinding by viewBinding(
        emptyVbCallback(), StylesActivityBindingFactory()
    )

    /**
     * Falls back to the default hint when the launching intent carries no text, so every row still
     * has sample text to render.
     */
    private val text: String by lazy {
        intent.extras?.getString(ARG_TEXT) ?: getString(DeepLinkState.defaultHint)
    }

    /**
     * Choosing a style only updates the shared current script and closes this screen. The caller
     * reads the choice back from ScriptSettings.
     */
    private val onItemClickListener: (TextStyle) -> Unit = { item ->
        ScriptSettings.currentScript = item.font
        finish()
    }

    /**
     * Construct an [List<TextStyle>] collection to display in the view
     */
    private fun getData(): List<TextStyle> {
        // Builds one row per available script. Identity comparison marks only the very instance
        // held as current, so an equal but distinct object stays unchecked.
        return ScriptSettings.allScripts.map {
            TextStyle(
                text = text,
                font = it,
                selected = ScriptSettings.currentScript === it
            )
        }
    }

    /**
     * Initialize the view inside the [StylesActivity]
     *
     * Sets up a [Toolbar] and its [ActionBar]
     *
     * Initialise the [RecyclerView.Adapter] of the [RecyclerView]
     * @see [StyleAdapter.setOnItemClickListener]
     */
    private fun setupViews() = with(binding) {
        setSupportActionBar(emptyBinding.toolbar)
        emptyBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setTitle(getString(DeepLinkState.stylesTitle))
        }
        listView.layoutManager = LinearLayoutManager(
            this@StylesActivity, RecyclerView.VERTICAL, false
        )
        // Rows are built once here and are not rebuilt while this screen stays open.
        val adapter = StyleAdapter(getData())
        adapter.setOnItemClickListener(onItemClickListener)
        listView.adapter = adapter
        applyDefaultInsets(emptyBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    companion object {
        private const val ARG_TEXT = "dgagofjsdkjh"

        /**
         * Starts the [StylesActivity]
         * @param context Is the context of the parent activity
         * @param text Is the text shown in every style
         */
        fun launch(context: Context, text: String) {
            // Started without requesting a result, because the chosen style is passed back through
            // ScriptSettings instead.
            context.startActivity(
                Intent(context, StylesActivity::class.java).putExtra(
                    ARG_TEXT, text
                )
            )
        }
    }
}
