/*
 * Pairs nullable dialog view data with conditions that doesMeetAllConditions checks against an
 * order.
 */
package com.zenvatia.printicularandroid.model.conditiondata

import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.DialogViewData

data class Content(
    val dialogViewData: DialogViewData?,
    override val conditions: List<Condition>
) : ConditionedData
