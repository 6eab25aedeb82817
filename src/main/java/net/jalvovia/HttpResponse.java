/*
 * Copies the status code, the full body text and the headers out of an OkHttp response so callers
 * can read them after the response has been consumed.
 */
package net.jalvovia;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpResponse {
    private int statusCode;
    private String body;
    private Headers headers;

    HttpResponse(int statusCode, String body, Headers headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    /**
     * body().string() reads the whole body into memory and closes it, so the raw response cannot
     * be read again afterwards.
     */
    static HttpResponse fromRawResponse(Response response) throws IOException {
        // A null body() leaves the body null instead of throwing.
        String body = response.body() == null ? null : response.body().string();
        return new HttpResponse(response.code(), body, response.headers());
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * OkHttp matches the name case-insensitively, returns the last value when a header repeats,
     * and returns null when it is absent.
     */
    public String getHeader(String key) {
        return this.headers.get(key);
    }
}
