/*
 * Runs a suspending block on the IO dispatcher inside a liveData builder and emits its outcome
 * once, turning a thrown Exception into a failed Result.
 */
package com.ralmetor.common.kotlin_extend

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers

fun <T> toLiveData(block: suspend () -> T): LiveData<Result<T>> = liveData(Dispatchers.IO) {
        val result = try {
            Result.success(block())
        } catch (e: Exception) {
            Result.failure(e)
        }
        emit(result)
}
