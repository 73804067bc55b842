/*
 * A data class holding one private Int id; the generated equals, hashCode and toString all use it.
 */
package com.talnevio.bean

data class AcceptContactDataBean(
   private val id :Int
)
