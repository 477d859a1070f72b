/*
 * Runs a suspending block on the IO dispatcher and emits one Result, wrapping any thrown Exception
 * as a failure.
 */
package com.ralmetor.plan.framework

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers

/**
 * 扩展liveData中的方法将函数返回值封装到LiveData中支持协程
 */
fun <T> toLiveData(block: suspend () -> T): LiveData<Result<T>> = liveData(Dispatchers.IO) {
    val result = try {
        Result.success(block())
    } catch (e: Exception) {
        Result.failure(e)
    }
    emit(result)
}
