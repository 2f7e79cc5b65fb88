/*
 * JSON:API response of type ResumeLogin, the same type name as the request, reporting success and
 * a token.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

@Type("ResumeLogin")
class AccountResumeResponse {

    @Suppress
    @Id
    var id: String? = null

    /**
     * success and token have private setters and stay null until populated from outside the public
     * API.
     */
    @Suppress
    @field:JsonProperty("success")
    var success: Boolean? = null
        private set

    @Suppress
    @field:JsonProperty("token")
    var token: String? = null
        private set

}
