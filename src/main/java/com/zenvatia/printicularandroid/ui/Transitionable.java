/*
 * Lets implementers animate the next layout change inside a container with an AutoTransition,
 * defaulting to 200 ms.
 */
package com.zenvatia.printicularandroid.ui;

import android.view.ViewGroup;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public interface Transitionable {
    long DEFAULT_DURATION = 200L;

    default void doTransition(ViewGroup transitionContainer){
        doTransition(transitionContainer, DEFAULT_DURATION);
    }

    default void doTransition(ViewGroup transitionContainer, long duration){
        Transition transition = new AutoTransition().setDuration(duration);
        // Changes made to the container after this call, before its next layout pass, are
        // animated.
        TransitionManager.beginDelayedTransition(transitionContainer, transition);
    }
}
