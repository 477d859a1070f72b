/*
 * Pairs two values of independent types in an immutable, covariant data class.
 */
package com.ralmetor.common

data class Both<out Left,out Right>(val left: Left, val right: Right)
