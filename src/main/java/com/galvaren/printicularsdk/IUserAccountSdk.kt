package com.galvaren.printicularsdk

import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountDeleteResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountResumeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser

import kotlinx.coroutines.CoroutineScope

/**
 * User Account SDK interface.
 */
interface IUserAccountSdk {

    // Returns whether a user is logged in or not.
    val isLoggedIn: Boolean

    // Returns a List of the current users orders.
    val orders: List<V2Order>?

    // Returns the current users client user details.
    var clientUser: ClientUser?

    // Returns the current user account token.
    var userAccountToken: String

    // Function to be called for resuming a user account using callback and coroutine scope.
    fun resumeAccount(
        deviceId: String,
        scope: CoroutineScope,
        callback: PrinticularCallback<AccountResumeResponse>
    )

    // Function to be called for retrieving an account using coroutine scope.
    suspend fun getAccount(): ClientUser?

    // Function to be called for retrieving an client account using callback and coroutine scope.
    fun getAccount(scope: CoroutineScope, callback: PrinticularCallback<ClientUser>)

    // Function to be called for resetting the password using coroutine scope.
    suspend fun resetPassword(
        token: String,
        password: String
    ): ClientUser

    // Function to be called for changing the password using coroutine scope.
    suspend fun changePassword(password: String): ClientUser

    // Function to be called for sending a forgotten password code request using coroutine scope.
    suspend fun sendResetPasswordCode(email: String): AccountForgotResponse

    // Function to be called for registering the user using coroutine scope.
    suspend fun register(email: String): AccountRegistrationResponse

    // Function to be called for sending a verify code request using coroutine scope.
    suspend fun verifyCode(
        code: String,
        email: String,
        isRegisterCall: Boolean
    ): AccountVerifyCodeResponse

    // Function to be called for confirming the registration of the user using coroutine scope.
    suspend fun registerConfirm(token: String, password: String): ClientUser

    // Function to account log in user using coroutine scope.
    suspend fun login(email: String, password: String): ClientUser

    // Function to be called for sending a logout request using coroutine scope.
    fun logout()

    // Function to post an update for a user using coroutine scope.
    suspend fun postAccount(
        name: String,
        email: String,
        phoneNumber: String
    ) : ClientUser

    // Function to be called for sending a user account delete request using coroutine scope.
    suspend fun deleteAccount(email: String): AccountDeleteResponse

    // Function to be called for replacing the user order at the given index in the list.
    fun setOrder(index: Int, order: V2Order)

    // Function to be called for getting a V2Order using coroutine scope.
    suspend fun getV2Order(id: String): V2Order
}
