package com.zenvatia.printicularandroid.screen.productdesignselection.view

/**
 * Fetches the designs through the [ProductDesignSelectionFragment]'s presenter.
 */
internal suspend fun ProductDesignSelectionFragment.loadDesigns() {
    // Suspends until the presenter's fetch returns, so callers must run this from a coroutine.
    presenter.getDesigns()
}
