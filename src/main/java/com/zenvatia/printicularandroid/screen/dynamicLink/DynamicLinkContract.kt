/*
 * Declares the contract between a screen that shows a promo dialog and a presenter that loads
 * promo content by id while the screen is subscribed.
 */
package com.zenvatia.printicularandroid.screen.dynamicLink

import android.content.SharedPreferences
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.core.BaseView

interface DynamicLinkContract {

  interface View : BaseView {

    fun showPromoDialog(content: Content, isOnFirstScreen: Boolean)

  }

  interface Presenter {
    fun subscribe(view: View)

    fun unsubscribe()

    fun getContent(id: String, isOnFirstScreen: Boolean, sharedPreferences: SharedPreferences)

  }
}
