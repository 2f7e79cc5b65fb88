package com.zenvatia.printicularandroid.screen.productdesignselection.view

/**
 * Fetches another page of designs through the design presenter.
 */
internal suspend fun ProductDesignSelectionFragment.loadDesignsPaged() {
    // Paging goes through the design presenter, not the fragment's main presenter used for the
    // first load.
    designPresenter.getDesignsPaged()
}
