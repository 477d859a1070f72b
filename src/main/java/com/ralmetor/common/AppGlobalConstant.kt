/*
 * Holds a process-wide mutable debug flag, false until a caller sets it.
 */
package com.ralmetor.common

/**
 * Description :全局常量类
 */
object AppGlobalConstant {

    var isDebug = false
}
