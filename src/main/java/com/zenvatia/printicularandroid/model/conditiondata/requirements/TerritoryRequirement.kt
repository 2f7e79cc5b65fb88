/*
 * Passes an order only when the configured country code matches, ignoring case, the country code
 * of some available territory; the order itself is never inspected.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

import com.galvaren.printicularsdk.model.jsonapi.content.ContentTerritory
import com.zenvatia.printicularandroid.model.PrinticularOrder

class TerritoryRequirement(private val countryCode: String, private val availableTerritories: List<ContentTerritory>) : Condition {
  override val conditionType = ConditionType.TERRITORY_REQUIREMENT

  override fun doesMeetCondition(printicularOrder: PrinticularOrder): Boolean {
    val selectedTerritory = availableTerritories.firstOrNull { it.territory?.countryCode.equals(countryCode, true) }
    return selectedTerritory != null
  }
}
