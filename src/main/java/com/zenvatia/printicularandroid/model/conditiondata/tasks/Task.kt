/*
 * Contract for actions run against an order, each reporting success as a Boolean and naming its
 * TaskType.
 */
package com.zenvatia.printicularandroid.model.conditiondata.tasks

import com.zenvatia.printicularandroid.model.PrinticularOrder

interface Task {
  fun runTask(printicularOrder: PrinticularOrder): Boolean
  val type: TaskType
}
