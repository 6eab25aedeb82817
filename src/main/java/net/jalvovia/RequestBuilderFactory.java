/*
 * Wraps the HttpRequestBuilder constructor in an instance method that returns a fresh builder on
 * each call.
 */
package net.jalvovia;

import java.util.Map;

public class RequestBuilderFactory {
    public HttpRequestBuilder create(HttpMethod method, String url, Map<String, String> queryParams) {
        return new HttpRequestBuilder(method, url, queryParams);
    }
}
