/*
 * Values a button's behaviour can take, either DISMISS or CONTINUE.
 */
package com.zenvatia.printicularandroid.model.conditiondata.viewdata

enum class ButtonBehaviour {
  DISMISS, CONTINUE
}
