/*
 * Keeps the attached view only between subscribe and unsubscribe.
 */
package com.zenvatia.printicularandroid.core

class BasePresenter<ViewType : BaseView> : IBasePresenter<ViewType> {

    /**
     * Null while detached, so callers must null-check before using it.
     */
    override var view: ViewType? = null

    override fun subscribe(view: ViewType) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

}
