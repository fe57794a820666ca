/*
 * An empty class: it declares no fields, methods or constructor parameters.
 */
package com.eltatra.study.network.response.followResponse

class FollowResponseData
