/*
 * No fields are declared, so Gson keeps nothing of the body.
 */
package com.eltatra.study.network.response.unFollowResponse

class UnFollowResponseData
