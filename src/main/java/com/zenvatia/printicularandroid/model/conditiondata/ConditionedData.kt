/*
 * Gates data behind a list of conditions, each checked against a PrinticularOrder.
 */
package com.zenvatia.printicularandroid.model.conditiondata

import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition

interface ConditionedData {
    val conditions: List<Condition>

    fun doesMeetAllConditions(printicularOrder: PrinticularOrder): Boolean {
        // An empty list returns true; otherwise the result is true only if every condition holds.
        return conditions.takeIf { it.isNotEmpty() }?.let {
            // Every condition is evaluated, even after one has failed
            conditions.fold(true) { acc, condition ->
                val meets = condition.doesMeetCondition(printicularOrder)
                acc && meets
            }
        } ?: true
    }
}
