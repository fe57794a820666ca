/*
 * Has no members, so Gson ignores every key of the body.
 */
package com.eltatra.study.network.response.baseResponse

class BaseResponseData
