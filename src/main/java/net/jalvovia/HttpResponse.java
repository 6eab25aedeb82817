package net.jalvovia;

import v7.c0_2;
import v7.t_2;

public class HttpResponse {
    private int statusCode;
    private String body;
    private t_2 headers;

    HttpResponse(int statusCode, String body, t_2 headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    /**
     * Reads status, body and headers at once; the raw response object itself is not kept.
     */
    static HttpResponse fromRawResponse(c0_2 response) {
        // A null a() leaves the body null instead of throwing.
        String body = response.a() == null ? null : response.a().p();
        return new HttpResponse(response.m(), body, response.B());
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getHeader(String key) {
        return this.headers.f(key);
    }
}
