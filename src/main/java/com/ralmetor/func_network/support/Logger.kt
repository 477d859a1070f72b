package com.ralmetor.func_network.support

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Routes HttpLoggingInterceptor output to Logcat at error level under one tag.
 */
class Logger:HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.e("ATU Logger","http : $message")
    }
}
