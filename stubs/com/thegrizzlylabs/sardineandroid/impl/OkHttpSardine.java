/*
 * Stand-in for the WebDAV client sardine-android (com.thegrizzlylabs.sardineandroid), which no
 * registry serves. Only the members that this program calls; real WebDAV requests over OkHttp.
 */
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.Sardine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the account's credentials (HTTP Basic) when the server asks for them with a 401.
 */
public class OkHttpSardine implements Sardine {

    private OkHttpClient client = new OkHttpClient();

    @Override
    public void setCredentials(String username, String password) {
        final String credentials = Credentials.basic(username, password);
        client = client.newBuilder()
                .authenticator((route, response) -> {
                    if (credentials.equals(response.request().header("Authorization"))) {
                        return null; // these credentials were refused already
                    }
                    return response.request().newBuilder().header("Authorization", credentials).build();
                })
                .build();
    }

    @Override
    public InputStream get(String url) throws IOException {
        Response response = execute(new Request.Builder().url(url).get().build());
        return response.body().byteStream();
    }

    @Override
    public void createDirectory(String url) throws IOException {
        execute(new Request.Builder().url(url).method("MKCOL", null).build()).close();
    }

    @Override
    public void put(String url, File localFile, String contentType) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse(contentType), localFile);
        execute(new Request.Builder().url(url).put(body).build()).close();
    }

    private Response execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected response (" + response.code() + " " + response.message() + ") "
                    + request.method() + " " + request.url());
        }
        return response;
    }
}
