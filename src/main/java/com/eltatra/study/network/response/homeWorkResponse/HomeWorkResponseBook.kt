/*
 * An empty class with no members, so its instances carry no data.
 */
package com.eltatra.study.network.response.homeWorkResponse

class HomeWorkResponseBook
