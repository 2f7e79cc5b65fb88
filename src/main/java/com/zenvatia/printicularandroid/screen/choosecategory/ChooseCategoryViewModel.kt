/*
 * Holds Compose state for the category picker. loadData fills the category list for the device's
 * country, setSelectedCategory records a choice on top of that list, and updateLoginStatus copies
 * the account SDK's login flag. Until these are called, the categories are empty and the login
 * flag is false.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryRepository

class ChooseCategoryViewModel: ViewModel() {
    private val _isLoggedIn: MutableState<Boolean> = mutableStateOf(false)
    val isLoggedIn: State<Boolean> = _isLoggedIn

    private val _uiState: MutableState<ChooseCategoryUIState> =
        mutableStateOf(ChooseCategoryUIState())
    val uiState: State<ChooseCategoryUIState> = _uiState

    fun loadData(context: Context) {
        val currentCountry = context.getCurrentCountry()
        val categories = CategoryRepository.getCategories(currentCountry) ?: listOf()
        // Builds a fresh state object, so a selection made before a reload is cleared.
        _uiState.value = ChooseCategoryUIState(categories = categories)
    }

    fun setSelectedCategory(selectedCategory: CategoryListItem) {
        // copy keeps the loaded categories and changes only the selection.
        _uiState.value = _uiState.value.copy(selectedCategory = selectedCategory)
    }

    fun updateLoginStatus(context: Context) {
        val preferences = context.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val userAccountSdk = UserAccountSdk.getInstance(preferences)
        _isLoggedIn.value = userAccountSdk.isLoggedIn
    }
}
