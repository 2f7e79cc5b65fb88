/*
 * Tags a Condition with the total photo count type, so callers can tell it apart from other
 * requirements such as the territory check.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.zenvatia.printicularandroid.model.PrinticularOrder

class TotalPhotoCountRequirement : Condition {
  override val conditionType = ConditionType.TOTAL_PHOTO_COUNT_REQUIREMENT
  // TODO: implement function.
  override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
    TODO("Not yet implemented")
  }
}
