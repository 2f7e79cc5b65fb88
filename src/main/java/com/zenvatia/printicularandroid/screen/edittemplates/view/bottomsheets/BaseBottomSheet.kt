/*
 * Drives a bottom sheet card and its optional list, switching the list between a horizontal strip
 * and a vertical grid as the sheet changes state. The constructor sets the half-expanded ratio,
 * asks for the collapsed state and registers a callback. For each new state that callback runs the
 * layout animation, calls the subclass hooks onCollapse, onExpand or onHalfExpand, swaps the
 * layout manager, or hides the card and notifies the listener. The isAnimatingLayout flag, driven
 * by the animation listener, keeps a new layout animation from starting while one is running.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class BaseBottomSheet(
    val rootLayout: MaterialCardView,
    private val titleTextView: TextView? = null,
    private val recyclerView: RecyclerView? = null,
    override val baseBottomSheetListener: BaseBottomSheetActionListener
) : BaseCoroutine, EditTemplatesContract.BaseBottomSheet {

    /**
     * Loaded on the first animateLayout call that has a context and reused afterwards.
     */
    private var animationController: LayoutAnimationController? = null
    internal var isAnimatingLayout: Boolean = false
    /**
     * Attached to the RecyclerView only when it has no layout animation listener yet.
     */
    private var listener: Animation.AnimationListener? = null

    init {
        listener = object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                isAnimatingLayout = true
            }

            override fun onAnimationEnd(p0: Animation?) {
                // The flag stays set for ANIMATION_END_DELAY_DURATION (200 ms) after the animation
                // ends, so an animateLayout call inside that window is still skipped.
                launch {
                    delay(ANIMATION_END_DELAY_DURATION)
                    isAnimatingLayout = false
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {}
        }
        val bottomSheetBehaviour = BottomSheetBehavior.from(rootLayout)
        bottomSheetBehaviour.halfExpandedRatio = HALF_EXPANDED_RATIO
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehaviour.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            // Sheet top from the previous state change. The value 0 means none has been recorded,
            // which turns off the drag check.
            var yPosition: Int = 0

            override fun onSlide(p0: View, p1: Float) {}

            override fun onStateChanged(sheet: View, newState: Int) {
                Timber.d("BottomSheetState: $newState")
                // Made visible on every state change; only STATE_HIDDEN sets it back to invisible.
                rootLayout.visibility = View.VISIBLE
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        animateLayout()
                        onCollapse()
                        setLinearLayoutManager()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        onExpand()
                        setGridLayoutManager()
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // A larger y means the sheet's top has moved down since the last state
                        // change. For example, a previous y of 800 and a current y of 900 switch a
                        // strip to the grid; 900 then 800 leaves it alone.
                        if (!isGridLayout() && yPosition > 0 && sheet.y.toInt() > yPosition) {
                            setGridLayoutManager()
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        rootLayout.visibility = View.INVISIBLE
                        baseBottomSheetListener.onHideBottomSheet(null)
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        // The strip is restored with an animation only when leaving the grid;
                        // half-expanding from the strip keeps it unchanged.
                        if (isGridLayout()) {
                            animateLayout()
                            setLinearLayoutManager()
                        }
                        onHalfExpand()
                    }
                }
                yPosition = sheet.y.toInt()
            }
        })
    }

    override fun setTitle(title: String?) {
        titleTextView?.text = title
    }

    override fun setGridLayoutManager() {
        if (recyclerView == null) return
        // The design sheet gets a staggered grid and every other sheet a regular grid, both
        // vertical with getSpanCount columns.
        if (this is SelectDesignBottomSheetViewHolder) {
            val staggeredGridLayoutManager =
                StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL)
            recyclerView.layoutManager = staggeredGridLayoutManager
        } else {
            val gridLayoutManager =
                GridLayoutManager(recyclerView.context, getSpanCount(), GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = gridLayoutManager
        }
        animateLayout()
    }

    open fun getSpanCount(): Int {
        return DEFAULT_SPAN_COUNT
    }

    /**
     * Does nothing when there is no list or context, while the RecyclerView is animating items, or
     * while isAnimatingLayout is set. Otherwise it schedules the layout animation and refreshes
     * every item so the animation plays on the next layout.
     */
    private fun animateLayout() {
        recyclerView?.context?.let { context ->
            if (animationController == null) {
                animationController =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.recycler_layout_animation)
            }
            recyclerView?.apply {
                if (isAnimating || isAnimatingLayout) return
                layoutAnimation = animationController
                if (layoutAnimationListener == null) {
                    layoutAnimationListener = listener
                }
                scheduleLayoutAnimation()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun setLinearLayoutManager() {
        if (recyclerView == null) return
        // Unlike setGridLayoutManager this does not animate, so the collapse and half-expand
        // handlers call animateLayout themselves.
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
    }

    override fun peekBottomSheet() {
        // Animates before asking for the collapsed state, so the list animates even when the sheet
        // is already collapsed.
        animateLayout()
        val bottomSheetBehaviour = BottomSheetBehavior.from(rootLayout)
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun hideBottomSheet() {
        val bottomSheetBehaviour = BottomSheetBehavior.from(rootLayout)
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun halfExpandBottomSheet() {
        val bottomSheetBehaviour = BottomSheetBehavior.from(rootLayout)
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Either grid kind counts; with no list this is always false.
     */
    protected fun isGridLayout(): Boolean {
        return if (recyclerView == null) {
            false
        } else {
            (recyclerView.layoutManager is GridLayoutManager || recyclerView.layoutManager is StaggeredGridLayoutManager)
        }
    }

    companion object {
        /**
         * Fraction of the parent's height shown when half-expanded.
         */
        private const val HALF_EXPANDED_RATIO = 0.35F
        private const val DEFAULT_SPAN_COUNT = 2
        private const val ANIMATION_END_DELAY_DURATION = 200L
    }

    /**
     * Every state except hidden, including dragging and settling, counts as updatable.
     */
    override fun canBeUpdated(): Boolean {
        val bottomSheetBehaviour = BottomSheetBehavior.from(rootLayout)
        return bottomSheetBehaviour.state != BottomSheetBehavior.STATE_HIDDEN
    }
}
