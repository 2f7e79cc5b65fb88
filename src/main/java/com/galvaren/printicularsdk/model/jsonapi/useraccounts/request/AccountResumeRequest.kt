/*
 * JSON:API request resource of type ResumeLogin that carries only a device id.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.request

import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

@Type("ResumeLogin")
class AccountResumeRequest {

    @Suppress
    @Id
    var id: String? = null

    /**
     * Must be assigned before serialization, because reading an unset lateinit throws.
     */
    @Suppress
    @field:JsonProperty("deviceId")
    lateinit var deviceId: String

}
