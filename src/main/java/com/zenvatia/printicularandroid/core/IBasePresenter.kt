/*
 * Contract for presenters that attach a view with subscribe and release it with unsubscribe.
 */
package com.zenvatia.printicularandroid.core

interface IBasePresenter<ViewType : BaseView> {
    var view: ViewType?
    fun subscribe(view: ViewType)
    fun unsubscribe()
}
