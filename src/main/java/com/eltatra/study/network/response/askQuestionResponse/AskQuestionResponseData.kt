/*
 * Declares no fields, so Gson skips every key parsed into it.
 */
package com.eltatra.study.network.response.askQuestionResponse

class AskQuestionResponseData
