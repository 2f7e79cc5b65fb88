/*
 * Passes an order only while the current time lies inside an optional window given as
 * Joda-parsable strings; the order argument itself is never inspected. A null or blank bound
 * leaves that side open, so with both missing the condition always passes.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.joda.time.DateTime

class DateTimeRequirement(private val beforeTime: String?, private val afterTime: String?) : Condition {

    override val conditionType: ConditionType
        get() = ConditionType.DATE_TIME_REQUIREMENT

    override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
        if (beforeTime != null && !beforeTime.isBlank()) {

            try {
                val beforeDate = DateTime.parse(beforeTime)
                // The window has closed once beforeTime lies in the past.
                if (beforeDate.isBeforeNow) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }

        if (afterTime != null && !afterTime.isBlank()) {

            try {
                val afterDate = DateTime.parse(afterTime)
                // The window is not yet open while afterTime still lies in the future.
                if (afterDate.isAfterNow) {
                    return false
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }

        return true
    }
}
