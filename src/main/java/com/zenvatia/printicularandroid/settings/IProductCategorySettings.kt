package com.zenvatia.printicularandroid.settings

/**
 * This default list is shorter than the one in IPrintServiceSettings, so the two can offer
 * different categories.
 */
interface IProductCategorySettings {
  // Product category ids offered by default
  val availableProductCategoryId: List<Int> get() = arrayListOf(
    11, 18, 15, 2, 5, 22, 47, 10, 3, 19, 25
  )

  val isOnlyIncludingProvidedListEnabled get() = false
}
