/*
 * Mutable pairing of an Int image value with a name string.
 */
package com.eltatra.study.ui.homeScreen.model

class ClassModel(var image: Int, var name: String)
