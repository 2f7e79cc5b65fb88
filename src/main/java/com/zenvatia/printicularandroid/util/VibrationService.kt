/*
 * Gives a short haptic buzz when FirebaseSettings.isVibrationsEnabled allows it for the given
 * group, which callers pass as one of the GROUP_ strings.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

object VibrationService {
    const val GROUP_0 = "0"
    const val GROUP_1 = "1"
    const val GROUP_2 = "2"
    const val GROUP_3 = "3"

    /**
     * This is a 50 ms one-shot, and VibrationEffect needs an amplitude of 1 to 255 or its default
     * constant.
     */
    private const val DURATION = 50L
    private const val AMPLITUDE = 60

    fun vibrateIfRequired(context: Context, group: String) {
        if(FirebaseSettings.isVibrationsEnabled(context, group)) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                VibrationEffect.createOneShot(
                    DURATION,
                    AMPLITUDE
                )
            )
        }
    }
}
