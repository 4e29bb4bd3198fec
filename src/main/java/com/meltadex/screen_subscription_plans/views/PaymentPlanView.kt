/*
 * A plan card that shows a subscription plan's title, price, best-value badge and two feature
 * lists. It grows with a height animation to reveal the features and shrinks back when collapsed.
 * setPlanData must run first, because it stores the Content that the price, lists, badge and state
 * visuals read, and expand returns early until that data exists. Because the card intercepts every
 * touch, a tap anywhere on it toggles expansion, then reports the plan through onProductSelected
 * and applies SELECTED. The card listens to its own two height animators and keeps an animating
 * flag, which makes toggle and expand ignore taps while a resize runs.
 */
package com.meltadex.screen_subscription_plans.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import design.ColorResources
import di.module.SubscriptionDimens as DimenResources
import app.util2.hide
import app.util2.show
import app.util2.setVisibleOrGone as showIf
import listing.StringListAdapter as FeatureAdapter
import pricing.PlanPrice
import subscriptionplans.R
import utils.textValue as textString

/**
 * The view is its own AnimatorListener, attached only to the expand and collapse height animators,
 * so only those animators change the animating flag.
 */
class PaymentPlanView : FrameLayout, Animator.AnimatorListener {

    /**
     * Set by setPlanData. expand checks isInitialized, while the other readers expect it to be set
     * already.
     */
    private lateinit var planData: Content

    /**
     * Becomes true when expand starts and false when collapse starts, not when the animations
     * finish.
     */
    private var expanded = false
    private var animating = false

    /**
     * The container's measured height, taken in toggle just before expanding. It is the start
     * height of the expand animation and the target height of the collapse animation.
     */
    private var collapsedHeight = 0

    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null
    /**
     * Holds DEFAULT or SELECTED. setPlanData reapplies it so that new data is drawn in the current
     * state.
     */
    private var currentState = DEFAULT
    val state: Int
        get() = currentState
    /**
     * Receives the current Content from confirmSelection, which runs before the state changes to
     * SELECTED.
     */
    var onProductSelected: ((Content) -> Unit)? = null

    /**
     * All three constructors call init, so the layout is inflated and the click is bound however
     * the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * Inflation must come first, because the tint and the click setup both look up views from the
     * inflated layout.
     */
    private fun init(context: Context, attrs: AttributeSet? = null) {
        LayoutInflater.from(context).inflate(R.layout.view_payment_plan, this)
        applyDefaultTint()
        bindClick()
    }

    /**
     * Builds a fresh adapter for each list on every call. An empty list gives an empty adapter,
     * not a hidden list.
     */
    private fun updateFeatureLists() {
        val adapter = FeatureAdapter(planData.featuresList)
        // Layout managers are attached only once. Every setPlanData call attaches new adapters,
        // so the lists show the current data.
        if (findViewById<RecyclerView>(R.id.featuresList)!!.adapter == null) {
            with(findViewById<RecyclerView>(R.id.featuresList)!!) {
                layoutManager = LinearLayoutManager(this@PaymentPlanView.context)
                setHasFixedSize(true)
            }
        }
        findViewById<RecyclerView>(R.id.featuresList)!!.adapter = adapter

        val webAdapter =
            FeatureAdapter(planData.featuresWebList)
        if (findViewById<RecyclerView>(R.id.featuresWebList)!!.adapter == null) {
            with(findViewById<RecyclerView>(R.id.featuresWebList)!!) {
                layoutManager = LinearLayoutManager(this@PaymentPlanView.context)
                setHasFixedSize(true)
            }
        }
        findViewById<RecyclerView>(R.id.featuresWebList)!!.adapter = webAdapter
    }

    private fun applyExpandedTint() {
        // The as? cast gives null when the background is not a LayerDrawable, and then no tint is
        // applied. Otherwise the background needs at least the two layer indexes GRADIENT_COLOR
        // and BORDER.
        val layer = findViewById<ConstraintLayout>(R.id.planContainer)!!.background as? LayerDrawable

        layer?.let {
            it.getDrawable(GRADIENT_COLOR)
                .setTintList(ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.plan_selected_background)))
            it.getDrawable(BORDER).setTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.plan_selected_border)))
        }
    }

    /**
     * The fill layer and the border layer get the same default color, unlike the two separate
     * colors used for the selected state.
     */
    private fun applyDefaultTint() {
        val defaultColor = ContextCompat.getColor(context, R.color.plan_default)
        val layer = findViewById<ConstraintLayout>(R.id.planContainer)!!.background as? LayerDrawable

        layer?.let {
            it.getDrawable(GRADIENT_COLOR).setTintList(ColorStateList.valueOf(defaultColor))
            it.getDrawable(BORDER).setTintList(ColorStateList.valueOf(defaultColor))
        }
    }

    private fun fadeInTitle(duration: Long) {
        // setPlanData clears this text when featuresTitle is null, so a plan without a title never
        // gets a fade-in or a visible title from here.
        if (findViewById<TextView>(R.id.featuresTitle)!!.textString().isEmpty()) {
            return
        }
        YoYo.with(Techniques.FadeIn)
            .duration(duration)
            .onStart { findViewById<TextView>(R.id.featuresTitle)!!.show() }
            .playOn(findViewById<TextView>(R.id.featuresTitle)!!)
    }

    private fun showBadge() {
        if (planData.isBestValue) {
            findViewById<TextView>(R.id.bestValueBadge)!!.show()
        } else {
            findViewById<TextView>(R.id.bestValueBadge)!!.hide()
        }
    }

    /**
     * The term maps 1 to the monthly string and 12 to the yearly string. Any other term, such as
     * 6, gives "", which bind treats as blank, so the period view is hidden.
     */
    private fun updatePriceView() {
        val price = planData.price
        val pricePeriod = planData.term

        findViewById<PaymentPlanPriceView>(R.id.planPrice)!!.bind(
            price.displayPrice,
            price.amount,
            when (pricePeriod) {
                1 -> context.getString(R.string.price_period_monthly)
                12 -> context.getString(R.string.price_period_yearly)
                else -> ""
            }
        )
    }

    /**
     * A state value other than DEFAULT or SELECTED matches no branch, and only the visibility
     * lines at the end run.
     */
    private fun applyState(state: Int) {
        when (state) {
            DEFAULT -> {
                // A purchased plan keeps the selected indicator drawable with the purchased tint
                // even in DEFAULT, so it looks different from an unpurchased plan that is not
                // selected.
                if (!planData.isPurchased) findViewById<ImageView>(R.id.planIndicator)!!.setBackgroundResource(R.drawable.plan_indicator_default)
                else {
                    findViewById<ImageView>(R.id.planIndicator)!!.setBackgroundResource(R.drawable.plan_indicator_selected)
                    findViewById<ImageView>(R.id.planIndicator)!!.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.plan_purchased)
                    )
                }
                applyDefaultTint()
            }
            SELECTED -> {
                findViewById<ImageView>(R.id.planIndicator)!!.setBackgroundResource(R.drawable.plan_indicator_selected)
                applyExpandedTint()
                if (!planData.isPurchased) {
                    findViewById<ImageView>(R.id.planIndicator)!!.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.plan_accent)
                    )
                } else {
                    findViewById<ImageView>(R.id.planIndicator)!!.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.plan_purchased)
                    )
                }
            }
        }

        // In every state, the price is shown only for plans not yet purchased and the purchased
        // label only for purchased plans.
        findViewById<PaymentPlanPriceView>(R.id.planPrice)?.showIf(!planData.isPurchased)
        findViewById<TextView>(R.id.purchasedLabel)?.showIf(planData.isPurchased)
    }

    fun confirmSelection() {
        onProductSelected?.invoke(planData)
        setState(SELECTED)
    }

    private fun expand() {
        // A second call while expanded or mid-animation returns early, which also stops a double
        // tap from starting two height animations.
        if (expanded || animating || !::planData.isInitialized) {
            return
        }

        expanded = true
        val duration = resources.getInteger(R.integer.plan_resize_duration).toLong()
        // Each item in either feature list adds one row of plan_feature_item_height.
        val itemsCount = planData.featuresList.size + planData.featuresWebList.size
        // One extra row of height is added when the web list is not empty, as room for the web
        // section title.
        val extraHeight = if (planData.featuresWebList.isNotEmpty()) {
            resources.getDimensionPixelOffset(R.dimen.plan_feature_item_height)
        } else {
            0
        }
        val itemHeight = resources.getDimensionPixelOffset(R.dimen.plan_feature_item_height)
        val titleHeight = resources.getDimensionPixelOffset(
            DimenResources.featureTitleHeight
        )
        // Set to the title height plus one item row, but only when the features title has text.
        var titleOffset = 0
        if (findViewById<TextView>(R.id.featuresTitle)!!.textString().isNotEmpty()) {
            titleOffset = titleHeight + itemHeight
        }

        // Current height plus one row per feature, the features title if present and the web section spacing
        val extendHeight = findViewById<ConstraintLayout>(R.id.planContainer)!!.measuredHeight +
            itemHeight * itemsCount +
            titleOffset +
            extraHeight

        // Each frame writes the container's layout height and requests a layout. When the final
        // frame reaches the target, the arrow is enabled again after toggle disabled it.
        expandAnimator = ValueAnimator.ofInt(collapsedHeight, extendHeight).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                findViewById<ConstraintLayout>(R.id.planContainer)!!.layoutParams.height = value
                requestLayout()

                if (value == extendHeight) {
                    findViewById<ImageView>(R.id.planArrow)!!.isEnabled = true
                }
            }
            addListener(this@PaymentPlanView)
            setDuration(duration)
            start()
        }

        // The fades, the slide and the arrow rotation use plan_animation_duration, while the
        // height resize uses plan_resize_duration.
        val animationDuration = resources.getInteger(R.integer.plan_animation_duration).toLong()
        fadeInTitle(animationDuration)
        // The feature lists appear only when the slide ends, and the web title appears only when
        // the web list has items.
        YoYo.with(Techniques.SlideInDown)
            .duration(animationDuration)
            .onEnd { findViewById<RecyclerView>(R.id.featuresList)!!.show() }
            .onEnd { findViewById<RecyclerView>(R.id.featuresWebList)!!.show() }
            .onEnd { findViewById<TextView>(R.id.featuresWebTitle)!!.showIf(planData.featuresWebList.isNotEmpty()) }
            .playOn(findViewById<RecyclerView>(R.id.featuresList)!!)

        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.planArrow)!!, "rotation", 0f, 90f).apply {
            this.duration = animationDuration
            start()
        }
    }

    private fun bindClick() {
        // When the card is disabled, a tap does nothing. Otherwise it toggles first and then
        // confirms, so the card ends in SELECTED even after a tap collapses it, because
        // confirmSelection runs after the DEFAULT that collapse applies.
        setOnClickListener {
            if (isEnabled) {
                toggle()
                confirmSelection()
            }
        }
    }

    private fun toggle() {
        // Taps during a resize are ignored, and the arrow keeps whatever enabled state it had.
        if (animating) {
            return
        }
        findViewById<ImageView>(R.id.planArrow)!!.isEnabled = false
        if (!expanded) {
            // The height is captured before expanding, so the expand animation starts from the
            // current size and collapse can return to it.
            collapsedHeight = findViewById<ConstraintLayout>(R.id.planContainer)!!.measuredHeight
            expand()
        } else {
            collapse()
        }
    }

    fun setState(state: Int) {
        // The visuals are applied before the value is stored. applyState reads planData, not
        // currentState.
        applyState(state)
        currentState = state
    }

    /**
     * Public, and it always resets the state to DEFAULT, even when the card is not expanded or is
     * animating. This lets a caller deselect a card without any animation.
     */
    fun collapse() {
        setState(DEFAULT)
        if (!expanded || animating) {
            return
        }

        expanded = false
        val animDuration = resources.getInteger(R.integer.plan_animation_duration).toLong()

        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.planArrow)!!, "rotation", 90f, 0f).apply {
            this.duration = animDuration
            start()
        }

        // The animation starts from the current measured height, so collapsing ends at the height
        // captured before the last expand.
        collapseAnimator = ValueAnimator.ofInt(
            findViewById<ConstraintLayout>(R.id.planContainer)!!.measuredHeight,
            collapsedHeight
        ).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                findViewById<ConstraintLayout>(R.id.planContainer)!!.layoutParams.height = value
                requestLayout()

                if (value == collapsedHeight) {
                    findViewById<ImageView>(R.id.planArrow)!!.isEnabled = true
                }
            }
            addListener(this@PaymentPlanView)
            setDuration(resources.getInteger(R.integer.plan_resize_duration).toLong())
            start()
        }

        YoYo.with(Techniques.FadeOut)
            .duration(animDuration)
            .onEnd { findViewById<TextView>(R.id.featuresTitle)!!.hide() }
            .playOn(findViewById<TextView>(R.id.featuresTitle)!!)

        // The lists and the web title are hidden only when the fade ends, so they stay in place
        // while fading out.
        YoYo.with(Techniques.FadeOut)
            .duration(animDuration)
            .onEnd { findViewById<RecyclerView>(R.id.featuresList)!!.hide() }
            .onEnd { findViewById<TextView>(R.id.featuresWebTitle)!!.hide() }
            .onEnd { findViewById<RecyclerView>(R.id.featuresWebList)!!.hide() }
            .playOn(findViewById<RecyclerView>(R.id.featuresList)!!)
    }

    // Keeps touches away from the children so the whole card handles the click
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true for every event sends each touch to this view's own click handling.
        return true
    }

    override fun onAnimationStart(animator: Animator) {
        animating = true
    }

    /**
     * Cleared only here and on detach, so an animation that never ends would keep blocking toggle.
     */
    override fun onAnimationEnd(animator: Animator) {
        animating = false
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit

    override fun onDetachedFromWindow() {
        // Listeners are removed so a detached view no longer gets animation callbacks. The
        // animating flag is cleared here since onAnimationEnd no longer arrives.
        expandAnimator?.removeAllListeners()
        collapseAnimator?.removeAllListeners()
        animating = false
        super.onDetachedFromWindow()
    }

    /**
     * The features title is cleared before it is set, so a card reused for a plan without a title
     * shows none, and expand then adds no title height for it.
     */
    fun setPlanData(data: Content) {
        planData = data
        findViewById<TextView>(R.id.planTitle)?.setText(data.title)
        findViewById<TextView>(R.id.featuresTitle)!!.text = ""
        data.featuresTitle?.let {
            findViewById<TextView>(R.id.featuresTitle)!!.setText(it)
        }

        findViewById<TextView>(R.id.featuresWebTitle)?.setText(R.string.features_web_title)

        updatePriceView()
        updateFeatureLists()
        showBadge()
        // Reapplies the stored state, so a change in isPurchased updates the indicator and the
        // price or purchased visibility without changing the expanded state.
        applyState(state)
    }

    /**
     * The title and featuresTitle fields are string resource ids. updatePriceView matches a term
     * of 1 or 12 to a period label.
     */
    data class Content(
        val id: String,
        @StringRes val title: Int,
        @StringRes val featuresTitle: Int?,
        val price: PlanPrice,
        val term: Int,
        val weight: Int,
        val featuresList: List<String>,
        val featuresWebList: List<String>,
        val isBestValue: Boolean,
        val isPurchased: Boolean
    )

    companion object {
        /**
         * Plain int constants accepted by setState and applyState.
         */
        const val DEFAULT = 333
        const val SELECTED = 334

        /**
         * Layer indexes into the container background LayerDrawable: 0 is tinted as the fill and 1
         * as the border.
         */
        private const val GRADIENT_COLOR = 0

        private const val BORDER = 1
    }
}
