/*
 * Contract for a check on an order: each condition reports a fixed type and returns true when the
 * order passes.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

interface Condition {
    val conditionType: ConditionType
    fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean
}
