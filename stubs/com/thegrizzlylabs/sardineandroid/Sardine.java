/*
 * Stand-in for the WebDAV client sardine-android (com.thegrizzlylabs.sardineandroid), which no
 * registry serves. Only the members that this program calls.
 */
package com.thegrizzlylabs.sardineandroid;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A WebDAV client. Every request answered with a status outside 2xx throws an IOException.
 */
public interface Sardine {

    void setCredentials(String username, String password);

    /**
     * The body of the resource; the caller closes it.
     */
    InputStream get(String url) throws IOException;

    /**
     * MKCOL: makes the collection.
     */
    void createDirectory(String url) throws IOException;

    /**
     * PUT: stores the file's bytes at the url.
     */
    void put(String url, File localFile, String contentType) throws IOException;
}
