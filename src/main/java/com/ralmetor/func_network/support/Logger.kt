package com.ralmetor.func_network.support

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor

/**
 * Routes LoggingInterceptor output to Logcat at error level under one tag.
 */
class Logger:LoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.e("ATU Logger","http : $message")
    }
}
