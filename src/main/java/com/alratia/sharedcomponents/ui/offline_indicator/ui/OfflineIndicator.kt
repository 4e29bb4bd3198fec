/*
 * Shows a bottom bar that reports connectivity changes coming from an ActionSource. After
 * startListening, observeConnection compares each incoming state with connectionState. A loss of
 * connection goes to updateState and a recovery goes to showIndicator, while a first Connected
 * report changes nothing on screen. The disconnected look stays up, but the connected look is
 * followed by the shared slideOut runnable after delay milliseconds. Colours, texts, delay and
 * bottom-inset handling come from XML attributes read in every constructor, and the provider is
 * disposed when the view leaves the window.
 */
package com.alratia.sharedcomponents.ui.offline_indicator.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.meltadex.app.app.BuildConfig
import com.daimajia.androidanimations.library.Techniques
import r7.AnimationHelper
import s7.ColorIds
import s7.LayoutIds
import s7.StringIds
import s7.StyleableIds
import s7.ViewIds
import t7.ActionSource
import t7.ConnectionState
import t7.DoneActionResponse

class OfflineIndicator : FrameLayout {

    /**
     * Last state handled by observeConnection; it stays null until the first report arrives, which
     * is how the observer tells an initial state apart from a change.
     */
    private var connectionState: ConnectionState? = null

    /**
     * Called before the view reacts, for every incoming state that differs from connectionState,
     * including the first one while connectionState is still null.
     */
    var onConnectionStateChange: (ConnectionState) -> Unit = {}
    /**
     * Can be replaced before startListening; detaching or stopping disposes whichever instance is
     * assigned at that moment.
     */
    var connectionProvider: ActionSource = DoneActionResponse(context)

    private var activateListening = true
    /**
     * When true, onApplyWindowInsets copies the system-bar bottom inset into this view's bottom
     * margin; readAttributes overwrites it from the obeyBottom attribute.
     */
    var obeyLayout = true

    private val defaultConnectedColor = ColorIds.offlineIndicatorConnected
    private var connectedColor: Int = defaultConnectedColor

    private val defaultDisconnectedColor = ColorIds.offlineIndicatorDisconnected
    private var disconnectedColor: Int = defaultDisconnectedColor

    private val defaultConnectedText = StringIds.offlineIndicatorConnected
    private var connectedText: Int = defaultConnectedText

    private val defaultDisconnectedText = StringIds.offlineIndicatorDisconnected
    private var disconnectedText: Int = defaultDisconnectedText

    /**
     * Milliseconds the connected message stays before slideOut runs.
     */
    private val defaultDelay = 3000
    private var delay: Int = defaultDelay

    /**
     * Held as a single instance so that updateState's removeCallbacks cancels exactly the callback
     * that showIndicator posted.
     */
    private val slideOut = Runnable { AnimationHelper.slideOut(this, Techniques.SlideOutDown) }

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
    }

    /**
     * Example with the default delay: a Disconnected-to-Connected change calls slideIn, applies
     * the connected colour and text, and schedules slideOut to run 3000 ms later, so the recovery
     * message leaves on its own.
     */
    private fun showIndicator() {
        connectionState = ConnectionState.Connected

        AnimationHelper.slideIn(this, Techniques.SlideInUp)
        findViewById<ImageView>(ViewIds.offlineIndicatorIcon)!!.backgroundTintList = ContextCompat.getColorStateList(context, connectedColor)
        findViewById<TextView>(ViewIds.offlineIndicatorMessage)!!.setText(connectedText)

        postDelayed(slideOut, delay.toLong())
    }

    /**
     * This marks the state disconnected and shows the disconnected colour and text; animate=false
     * hides the view for the first state. A slide-out still pending from a reconnect is dropped.
     */
    private fun updateState(animate: Boolean = true) {
        connectionState = ConnectionState.Disconnected
        removeCallbacks(slideOut)

        if (animate) AnimationHelper.slideIn(this, Techniques.SlideInUp)
        else AnimationHelper.hide(this)

        findViewById<ImageView>(ViewIds.offlineIndicatorIcon)!!.backgroundTintList = ContextCompat.getColorStateList(context, disconnectedColor)
        findViewById<TextView>(ViewIds.offlineIndicatorMessage)!!.setText(disconnectedText)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Inflation comes first so the icon and message views that showIndicator and updateState
        // look up by id already exist when any state arrives.
        LayoutInflater.from(context).inflate(LayoutIds.offlineIndicator, this)

        val a = context?.obtainStyledAttributes(attrs, StyleableIds.OfflineIndicatorLayout)

        // Each attribute falls back to its default when absent, so a view built in code with null
        // attrs uses only the defaults.
        connectedColor = a?.getResourceId(StyleableIds.OfflineIndicatorLayout_connectedColor, defaultConnectedColor) ?: defaultConnectedColor
        disconnectedColor = a?.getResourceId(StyleableIds.OfflineIndicatorLayout_disconnectedColor, defaultDisconnectedColor) ?: defaultDisconnectedColor
        connectedText = a?.getResourceId(StyleableIds.OfflineIndicatorLayout_connectedText, defaultConnectedText) ?: defaultConnectedText
        disconnectedText = a?.getResourceId(StyleableIds.OfflineIndicatorLayout_disconnectedText, defaultDisconnectedText) ?: defaultDisconnectedText
        delay = a?.getInt(StyleableIds.OfflineIndicatorLayout_delay, defaultDelay) ?: defaultDelay
        obeyLayout = a?.getBoolean(StyleableIds.OfflineIndicatorLayout_obeyBottom, true) ?: true

        a?.recycle()
    }

    private fun logState(message: String) {
        // Output appears only in non-release builds, with a period appended to each message.
        if (BuildConfig.BUILD_TYPE != "release") Log.d("OfflineIndicator", "$message.")
    }

    private fun observeConnection() {
        // Example: reports Disconnected, Connected, Disconnected lead to updateState(false),
        // showIndicator, then updateState(); a report equal to the current state only logs.
        connectionProvider.observe { state ->
            if (connectionState != state) onConnectionStateChange(state)
            when (connectionState) {
                is ConnectionState.Connected -> {
                    if (state is ConnectionState.Connected) {
                        logState("current and income states are connected - do nothing")
                    } else if (state is ConnectionState.Disconnected) {
                        updateState()
                    }
                }
                is ConnectionState.Disconnected -> {
                    if (state is ConnectionState.Connected) {
                        showIndicator()
                    } else if (state is ConnectionState.Disconnected) {
                        logState("current and income states are disconnected - do nothing")
                    }
                }
                // First report: Connected just records the state, while Disconnected goes through
                // updateState(false), which calls AnimationHelper.hide instead of sliding in.
                null -> {
                    if (state is ConnectionState.Connected) {
                        connectionState = ConnectionState.Connected
                        logState("initial state connected - do nothing")
                    } else if (state is ConnectionState.Disconnected) {
                        updateState(false)
                    }
                }
            }
        }
    }

    private fun setActivateListening(value: Boolean) {
        activateListening = value
        if (activateListening) {
            // observeConnection runs 50 ms later on the view's queue, so it observes the
            // connectionProvider assigned at that moment rather than at the time of this call.
            postDelayed({ observeConnection() }, 50)
        } else {
            // Stopping disposes the provider and resets the animation, and observation starts
            // again only through another call with true.
            connectionProvider.dispose()
            AnimationHelper.reset(this)
        }
    }

    fun startListening() {
        setActivateListening(true)
    }

    /**
     * Example: a 48 px bottom system bar sets the bottom margin to 48 and keeps the other three
     * margins; the cast requires the parent to supply MarginLayoutParams.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (insets != null && obeyLayout) {
            val bottom = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                marginLayoutParams.rightMargin,
                bottom
            )
        }
        return super.onApplyWindowInsets(insets)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        AnimationHelper.reset(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Disposing here ends observation; reattaching only resets the animation and does not
        // subscribe again, which requires startListening.
        connectionProvider.dispose()
    }
}
