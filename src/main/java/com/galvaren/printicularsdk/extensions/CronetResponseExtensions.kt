/*
 * Turns a failed Cronet response into a PrinticularSdkError, first by parsing the body as a JSON
 * error list and otherwise by building the error from the HTTP status code and message.
 */
package com.galvaren.printicularsdk.extensions

import com.fasterxml.jackson.databind.ObjectMapper
import com.galvaren.core.extensions.isNotNullOrEmpty
import com.galvaren.printicularsdk.api.CronetResponse
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.json.PrinticularError
import com.galvaren.printicularsdk.model.json.PrinticularErrorResponse

import timber.log.Timber

internal fun CronetResponse<*>.createSdkError(): PrinticularSdkError {
    val errors = parseError(this)
    if (!errors.isNullOrEmpty()) {
        val first = errors.first()
        // With several errors, the detail comes from the second entry, falling back to the first
        // entry's detail when the second has none.
        val detail = if (errors.size > 1) {
            errors[1].detail ?: first.detail
        } else {
            first.detail
        }

        Timber.e("PrinticularServerError, code: ${first.code}, ${first.detail}")
        return PrinticularSdkError(
            first.status,
            first.code,
            first.errorTitle,
            detail,
            first
        )
    } else {
        val statusCode = statusCode
        val errorMessage = statusMessage

        // A zero status with no message gets a placeholder error; otherwise the status code and
        // message fill the error.
        return if (statusCode == 0 && !errorMessage.isNotNullOrEmpty()) {
            return PrinticularSdkError(
                "000", "0", "No title from server",
                "No error response from server", null
            )
        } else {
            Timber.e("HttpException, code: $statusCode, $errorMessage")
            PrinticularSdkError(
                errorMessage,
                statusCode.toString(),
                "No Title",
                errorMessage,
                this
            )
        }
    }
}

/**
 * Reads the raw body with Jackson and returns null when the body is missing or empty, or when
 * parsing throws.
 */
private fun parseError(response: CronetResponse<*>): List<PrinticularError>? {
    val mapper = ObjectMapper()
    val bodyBytes = response.rawBody
    var errors: List<PrinticularError>? = null

    if (bodyBytes != null && bodyBytes.size != 0) {
        try {
            errors = mapper.readValue(bodyBytes, PrinticularErrorResponse::class.java).printicularErrors
            errors?.let {
                errors.forEach {
                    // Each parsed error is stamped with the HTTP status because createSdkError
                    // passes first.status as the error's status.
                    it.status = response.statusCode.toString()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            errors = null
        }
    }

    return errors
}
