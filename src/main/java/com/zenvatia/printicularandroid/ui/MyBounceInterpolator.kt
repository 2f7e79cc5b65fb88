package com.zenvatia.printicularandroid.ui

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A bounce: the value overshoots 1 and swings back and forth around it, dying out.
 * [amplitude] sets how slowly the swings die out, [frequency] how many there are.
 */
class MyBounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float {
        // Starts at 0, since exp(0)·cos(0) = 1. For example, amplitude 0.2 and frequency 20 give
        // about 0.997 at time 1.
        return (-1.0 * exp(-time / amplitude) * cos(frequency * time) + 1.0).toFloat()
    }
}
