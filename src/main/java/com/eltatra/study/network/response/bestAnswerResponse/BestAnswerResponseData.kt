/*
 * No fields are declared, so a parsed body keeps nothing.
 */
package com.eltatra.study.network.response.bestAnswerResponse

class BestAnswerResponseData
