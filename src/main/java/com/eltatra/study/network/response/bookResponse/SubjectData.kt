/*
 * Empty class; Gson reading into it keeps no JSON value.
 */
package com.eltatra.study.network.response.bookResponse

class SubjectData
