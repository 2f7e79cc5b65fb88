package com.zenvatia.printicularandroid.util

import android.content.Context
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.extensions.isValidEmailAddress

/**
 * The signed-in user's token and account field checks.
 */
object UserAccountUtils {

    /** The preferences file the account SDK keeps its client data and token in. */
    private const val SDK_PREFERENCES = "com.galvaren.printicular"

    /**
     * The SDK instance is fetched again on each call. When getInstance gives null, saving or
     * deleting the token does nothing.
     */
    private fun getUserAccountSdk(context: Context): UserAccountSdk? =
        UserAccountSdk.getInstance(context.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE))

    /** Stores [token] as the user's account token, so later account calls are authorised. */
    fun saveToken(context: Context, token: String) {
        getUserAccountSdk(context)?.setUserAccountToken(token)
    }

    /** Removes the stored account token. */
    fun deleteToken(context: Context) {
        getUserAccountSdk(context)?.setUserAccountToken(null)
    }

    /** True when [email] is missing or not a valid email address. */
    fun isNotValidEmail(email: String?): Boolean {
        // Null counts as not valid.
        return email == null || !email.isValidEmailAddress()
    }
}
