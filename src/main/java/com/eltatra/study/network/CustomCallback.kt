/*
 * Adapts Retrofit's Callback so that subclasses receive either the untouched response or a
 * RestError. onResponse sends a response with no error body to onCustomResponse. Otherwise it
 * reads the error body once, parses it as a RestError when isJson accepts it, or else builds a
 * RestError with a fixed message, and passes the result to onCustomFailure. Transport failures
 * come through onFailure and also end in onCustomFailure. Subclasses implement only the two
 * abstract methods.
 */
package com.eltatra.study.network

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CustomCallback<T> : Callback<T> {
    /**
     * Reached only when errorBody() is null; the response body is passed on unread.
     */
    abstract fun onCustomResponse(call: Call<T>, response: Response<T>)
    /**
     * t is null when called from onResponse and set when called from onFailure;
     * errorResponse.error is true on every path.
     */
    abstract fun onCustomFailure(call: Call<T>, t: Throwable?, errorResponse: RestError)
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val gson = Gson()
        // Retrofit fills errorBody only for non-2xx replies, so this null test is what separates
        // success from failure.
        if (response.errorBody() != null) {
            val restError = RestError()
            when (response.code()) {
                // Differs from the else branch only in the fallback: a 429 with a non-JSON body
                // gets an empty message string.
                429 -> try {
                    // The error body can only be read once
                    val errorString = response.errorBody()!!.string()
                    if (isJson(errorString)) {
                        val serverError =
                                gson.fromJson(errorString, RestError::class.java)
                        // Forced to true even if the JSON omitted error or sent false, so
                        // subclasses can rely on the flag here.
                        serverError.error = true
                        onCustomFailure(call, null, serverError)
                    } else {
                        val error = RestErrorData()
                        restError.error = true
                        error.message = ""
                        restError.data = error
                        onCustomFailure(call, null, restError)
                    }
                } catch (e: IOException) {
                    // If reading the body fails, only the stack trace is printed and neither
                    // callback runs.
                    e.printStackTrace()
                }
                // 401, 403, 404, 408, 409, 500 and any other status: a JSON body as sent, else the retry message.
                else -> try {
                    val errorString = response.errorBody()!!.string()
                    if (isJson(errorString)) {
                        val serverError =
                                gson.fromJson(errorString, RestError::class.java)
                        serverError.error = true
                        onCustomFailure(call, null, serverError)
                    } else {
                        val error = RestErrorData()
                        restError.error = true
                        error.message = "Somthing went wrong Please Retry again"
                        restError.data = error
                        onCustomFailure(call, null, restError)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        } else {

            onCustomResponse(call, response)
        }
    }

    /**
     * Transport failures arrive here with t set and no data, so restError.data?.message is null.
     */
    override fun onFailure(call: Call<T>, t: Throwable) { //Network error handling
        val restError = RestError()
        restError.error = true
        onCustomFailure(call, t, restError)
    }

    companion object {
        /**
         * Returns false when Gson throws JsonSyntaxException while parsing as RestError, or parses
         * nothing (an empty body). The parsed object is thrown away.
         */
        fun isJson(json: String): Boolean {
            val gson = Gson()
            try {
                // Gson returns null for empty input, which the elvis turns into false; any object,
                // even {} with no matching keys, counts as true.
                gson.fromJson<Any>(json, RestError::class.java) ?: return false
            } catch (ex: JsonSyntaxException) {
                return false
            }

            return true
        }
    }
}
