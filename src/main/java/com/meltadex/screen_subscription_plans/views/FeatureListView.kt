/*
 * Shows a header toggle above two non-scrolling lists, one of app features and one of web
 * features, inside a container whose height switches between two sums of dimension resources. A
 * header click or setExpanded flips the expanded flag, animates the container height and the arrow
 * rotation side by side, and rewrites the toggle label. bind loads both adapters and the titles,
 * and can set the expanded height at once without animation. Both sums read title visibility and
 * item counts when called, so they follow the latest bind.
 */
package com.meltadex.screen_subscription_plans.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation.ArrowDirection
import app.binding.LazyViewBindingProperty
import app.binding.ViewBindingProperty
import app.binding.BindingFactories
import app.util2.setUpRecyclerView
import com.meltadex.screen_subscription_plans.databinding.ViewFeatureListBinding
import di.module.SubscriptionDimens
import di.module.SubscriptionDrawables
import di.module.SubscriptionLayout
import di.module.SubscriptionStrings
import di.module.SubscriptionStyleable
import di.module.SubscriptionStyles
import kotlin.math.abs
import listing.StringListAdapter

class FeatureListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The lambda binds the children already inflated into this view, so viewBinding must not be
     * read before inflate runs in init.
     */
    private val viewBindingDelegate: ViewBindingProperty<FeatureListView, ViewFeatureListBinding> =
        LazyViewBindingProperty(BindingFactories.emptyCallback()) { ViewFeatureListBinding.bind(this) }

    private val viewBinding by viewBindingDelegate

    private var expanded: Boolean = false

    /**
     * Each adapter is created on first access, which happens in initView: plansList gets
     * appAdapter and featuresList gets webAdapter.
     */
    private val appAdapter: StringListAdapter by lazy { newAdapter() }
    private val webAdapter: StringListAdapter by lazy { newAdapter() }

    /**
     * Invoked at the end of every collapse, animated or not; nothing here invokes it on expand.
     */
    var onFeaturesExpanded: (() -> Unit)? = null

    var animationDuration: Long = 300

    /**
     * Row count that hiddenHeight reserves; it defaults to 5 and is read only when hiddenHeight is
     * computed.
     */
    private var visibleItemCount: Int = 0

    /**
     * Inflation must precede initView because initView reads viewBinding; the attributes are read
     * afterwards since initView does not use them.
     */
    init {
        inflate(context, SubscriptionLayout.viewFeatureList, this)
        initView()
        val typedArray = context.obtainStyledAttributes(attrs, SubscriptionStyleable.featureListView, 0, 0)
        animationDuration = typedArray.getInt(SubscriptionStyleable.featureListViewAnimationDuration, 300).toLong()
        visibleItemCount = typedArray.getInt(SubscriptionStyleable.featureListViewVisibleItemCount, 5)
        typedArray.getResourceId(SubscriptionStyleable.featureListViewCardBackground, -1).also { cardStyle ->
            setupCardBackground(cardStyle)
        }
        typedArray.recycle()
    }

    private fun newAdapter(): StringListAdapter {
        return StringListAdapter(
            layoutRes = SubscriptionLayout.featureItem,
            textStyle = SubscriptionStyles.featureItemText
        )
    }

    fun setExpanded(value: Boolean) = if (value) animateExpand() else animateCollapse()

    /**
     * Marks the view expanded and sizes the container to hiddenHeight, animating from its measured
     * height or setting it directly; the label changes at once, before any animation ends.
     */
    private fun animateExpand(animate: Boolean = true) {
        expanded = true
        hiddenHeight.also { heightToAnimate ->
            if (animate) {
                animateArrow(ArrowDirection.TOP)
                animateHeight(heightToAnimate)
            } else {
                setContentHeight(heightToAnimate)
                setArrowRotation(ArrowDirection.TOP)
            }
            updateToggleText()
        }
    }

    /**
     * The animated path targets maximumHeight while the direct path sets WRAP_CONTENT; both then
     * refresh the label and fire onFeaturesExpanded.
     */
    private fun animateCollapse(animate: Boolean = true) {
        expanded = false
        maximumHeight.also { heightToAnimate ->
            when {
                animate -> {
                    animateHeight(heightToAnimate)
                    animateArrow(ArrowDirection.DOWN)
                }
                !animate -> {
                    setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    setArrowRotation(ArrowDirection.DOWN)
                }
            }
            updateToggleText()
            onFeaturesExpanded?.invoke()
        }
    }

    private fun initView() {
        viewBinding.header.setOnClickListener {
            onToggleClick(it)
        }
        setBackgroundResource(SubscriptionDrawables.featureListBackground)
        // Neither list scrolls on its own, so how many rows show depends on the height given to
        // the container.
        setUpRecyclerView(
            recyclerView = viewBinding.featuresList,
            adapter = webAdapter,
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
        )
        setUpRecyclerView(
            recyclerView = viewBinding.plansList,
            adapter = appAdapter,
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
        )
    }

    /**
     * Top margin, title height and margin when the title shows, visibleItemCount rows with spacing
     * between them, then spacing minus the absolute gap between spacing and row height: top 16,
     * hidden title, 5 rows of 40, spacing 8 gives 16 + 200 + 32 + (8 - 32) = 224.
     */
    private val hiddenHeight: Int
        get() = (
                getDimen(SubscriptionDimens.featureListTopMargin) +
                        (if (viewBinding.titleText.isVisible) {
                            (getDimen(
                                SubscriptionDimens.featureTitleHeight
                            ) + getDimen(SubscriptionDimens.featureTitleMargin))
                        } else {
                            0f
                        }) +
                        (visibleItemCount) * getDimen(SubscriptionDimens.featureItemHeight) +
                        (visibleItemCount - 1) * getDimen(SubscriptionDimens.featureItemSpacing) +
                        (getDimen(SubscriptionDimens.featureItemSpacing) - getDimen(SubscriptionDimens.featureItemHeight))
                            .let { diff -> getDimen(SubscriptionDimens.featureItemSpacing) - abs(diff) })
            .toInt()

    /**
     * Title height and margin count twice when the title shows, once otherwise: top 16, title 24,
     * margin 8, 6 rows of 40, spacing 8, padding 12 gives 16 + 64 + 280 + 12 = 372. With no rows
     * the row term is minus one spacing.
     */
    private val maximumHeight: Int
        get() = (
                getDimen(SubscriptionDimens.featureListTopMargin) +
                        (
                                getDimen(SubscriptionDimens.featureTitleHeight) *
                                        (if (viewBinding.titleText.isVisible) 2 else 1) +
                                        getDimen(SubscriptionDimens.featureTitleMargin)
                                        * (if (viewBinding.titleText.isVisible) 2 else 1)
                                ) +
                        (appAdapter.itemCount + webAdapter.itemCount)
                            .let { itemCount ->
                                itemCount * getDimen(SubscriptionDimens.featureItemHeight) +
                                        (itemCount - 1) * getDimen(SubscriptionDimens.featureItemSpacing)
                            } + getDimen(SubscriptionDimens.featureListBottomPadding)
                )
            .toInt()

    private fun onToggleClick(view: View) {
        if (expanded) {
            animateCollapse()
        } else {
            animateExpand()
        }
    }

    /**
     * Items and titles are applied before the optional expand, because hiddenHeight reads title
     * visibility at that moment.
     */
    fun bind(data: Data, fromFirstAnimation: Boolean) {
        appAdapter.setItems(data.appFeatures)
        webAdapter.setItems(data.webFeatures)
        setSubtitle(data.appFeatureTitle)
        setWebTitle(data.webFeatureTitle)
        if (fromFirstAnimation) animateExpand(false)
    }

    /**
     * -1 is the default from init when the attribute is absent, and keeps the background set in
     * initView.
     */
    private fun setupCardBackground(@DrawableRes res: Int) {
        if (res == -1) return
        viewBinding.root.background = ContextCompat.getDrawable(context, res)
    }

    /**
     * A null subtitle hides the title, which changes both height sums and picks the smaller top
     * margin for plansList.
     */
    private fun setSubtitle(subtitle: String?) {
        viewBinding.titleText.isVisible = subtitle != null
        viewBinding.titleText.text = subtitle
        updateTopMargin(subtitle != null)
    }

    private fun setWebTitle(subtitle: String?) {
        viewBinding.footerText.text = subtitle
    }

    /**
     * The cast requires plansList to sit in a LinearLayout; only the margin field changes here,
     * with no layout request.
     */
    private fun updateTopMargin(hasTitle: Boolean) {
        val topMarginId =
            if (hasTitle) SubscriptionDimens.featureListTopMarginWithTitle else SubscriptionDimens.featureListTopMargin
        val topMargin =
            resources.getDimension(topMarginId)
                .toInt()

        (viewBinding.plansList.layoutParams as LinearLayout.LayoutParams).topMargin = topMargin
    }

    private fun updateToggleText() {
        val textRes =
            if (expanded) SubscriptionStrings.toggleTextExpanded else SubscriptionStrings.toggleTextCollapsed

        viewBinding.subtitleText.text = context.getString(textRes)
    }

    private fun setArrowRotation(direction: ArrowDirection) {
        viewBinding.icon.rotation = direction.endRotation()
    }

    private fun setContentHeight(height: Int) {
        viewBinding.container.layoutParams.height = height
        viewBinding.container.requestLayout()
    }

    /**
     * Starts from the container's last measured height, so an unmeasured container animates from
     * 0; each frame goes through setContentHeight, which requests a layout.
     */
    private fun animateHeight(targetHeight: Int) {
        ValueAnimator.ofInt(viewBinding.container.measuredHeight, targetHeight)
            .apply {
                duration = animationDuration
                addUpdateListener { onHeightAnimationUpdate(it) }

                start()
            }
    }

    private fun animateArrow(direction: ArrowDirection) {
        ObjectAnimator.ofFloat(
            viewBinding.icon,
            "rotation",
            direction.startRotation(),
            direction.endRotation()
        ).apply {
            duration = animationDuration
            start()
        }
    }

    private fun onHeightAnimationUpdate(animator: ValueAnimator) {
        setContentHeight(animator.animatedValue as Int)
    }

    private fun getDimen(@DimenRes resId: Int): Float {
        return resources.getDimension(resId)
    }

    data class Data(
        val appFeatures: List<String>,
        val webFeatures: List<String>,
        val appFeatureTitle: String?,
        val webFeatureTitle: String?,
    )

    companion object
}
