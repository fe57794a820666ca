/*
 * Pairs a mutable integer image value with a mutable name.
 */
package com.eltatra.study.ui.subjectScreen.model

class ClassSubjectModel(var image : Int, var name: String)
