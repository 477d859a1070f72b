package com.ralmetor.func_network.support

import java.net.HttpURLConnection
import okhttp3.Headers
import okhttp3.Response

object MyHttpEngine {

    /**
     * Returns true if the response must have a (possibly 0-length) body.
     */
    fun hasBody(response: Response): Boolean {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request().method() == "HEAD") {
            return false
        }

        // Codes below 100 or from 200 up have a body, except 204 and 304; only those and 1xx fall
        // through to the header check.
        val responseCode = response.code()
        if ((responseCode < HTTP_CONTINUE || responseCode >= 200) &&
            responseCode != HttpURLConnection.HTTP_NO_CONTENT &&
            responseCode != HttpURLConnection.HTTP_NOT_MODIFIED
        ) {
            return true
        }

        // If the Content-Length or Transfer-Encoding headers disagree with the
        // response code, the response is malformed. For best compatibility, we
        // honor the headers.
        return if (contentLength(response) != -1L || "chunked".equals(
                response.header("Transfer-Encoding"),
                ignoreCase = true
            )
        ) {
            // For example, a 304 with Content-Length: 0 still counts as having a body.
            true
        } else false

    }

    private fun contentLength(response: Response): Long {
        return contentLength(response.headers())
    }

    private fun contentLength(headers: Headers): Long {
        return stringToLong(headers["Content-Length"])
    }

    /**
     * A missing or non-numeric value gives -1, meaning no length.
     */
    private fun stringToLong(s: String?): Long {
        if (s == null) return -1
        return try {
            s.toLong()
        } catch (e: NumberFormatException) {
            -1
        }
    }

    private const val HTTP_CONTINUE = 100
}
