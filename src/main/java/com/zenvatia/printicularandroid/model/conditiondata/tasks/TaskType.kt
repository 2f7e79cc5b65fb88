/*
 * Identifies which kind of Task an instance is; TaskAddProduct reports ADD_PRODUCT.
 */
package com.zenvatia.printicularandroid.model.conditiondata.tasks

enum class TaskType {
  ADD_PRODUCT, DISPLAY_DIALOG
}
