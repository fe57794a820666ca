/*
 * Declares nothing, so every key of a parsed body is dropped.
 */
package com.eltatra.study.network.response.classSubjectResponse

class ClassData
