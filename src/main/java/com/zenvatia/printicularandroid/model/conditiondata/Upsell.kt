/*
 * Ties upsell view data and a task to a condition list; doesMeetAllConditions returns true for an
 * order when none of them fail.
 */
package com.zenvatia.printicularandroid.model.conditiondata

import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition
import com.zenvatia.printicularandroid.model.conditiondata.tasks.Task
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.UpsellViewData

data class Upsell(
    val upsellViewData: UpsellViewData,
    override val conditions: List<Condition>,
    val task: Task
) : ConditionedData
