/*
 * Builds and runs one HTTP call through a single OkHttp client shared by all builders. Callers
 * chain headers, form fields and file parts onto a builder. The builder keeps headers in a map and
 * form parts in a lazily created multipart builder. execute then assembles the URL with query
 * parameters, headers and optional body, and blocks until the response arrives.
 */
package net.jalvovia;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequestBuilder {
    /**
     * Static, so every builder reuses one client and its connection pool; connecting times out
     * after 10 seconds.
     */
    private static final OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(10000, TimeUnit.MILLISECONDS).build();
    /**
     * Stays null until the first form field or file part, which is how a request without a body is
     * told apart.
     */
    private MultipartBody.Builder formBuilder = null;
    private final HttpMethod method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> queryParams;

    public HttpRequestBuilder(HttpMethod method, String url, Map<String, String> queryParams) {
        this.method = method;
        this.url = url;
        this.queryParams = queryParams;
        this.headers = new HashMap<>();
    }

    /**
     * Every request is marked no-cache. The query map must not be null, and an invalid URL makes
     * HttpUrl.get throw IllegalArgumentException.
     */
    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().build());
        HttpUrl.Builder urlBuilder = HttpUrl.get(this.url).newBuilder();

        for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
            // Uses addQueryParameter, so values are percent-encoded and appended after any query
            // already in the URL.
            urlBuilder = urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        builder = builder.url(urlBuilder.build());

        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            builder = builder.addHeader(entry.getKey(), entry.getValue());
        }

        MultipartBody.Builder formBuilder = this.formBuilder;
        // A null body is sent when no parts were added. OkHttp rejects a body for GET and a
        // missing one for POST or PUT, so parts must match the method.
        MultipartBody formData = formBuilder == null ? null : formBuilder.build();
        return builder.method(this.method.name(), formData).build();
    }

    private MultipartBody.Builder getFormBuilder() {
        if (this.formBuilder == null) {
            MultipartBody.Builder newFormBuilder = new MultipartBody.Builder();
            this.formBuilder = newFormBuilder.setType(MultipartBody.FORM);
        }
        return this.formBuilder;
    }

    /**
     * Runs on the calling thread; network failures surface as IOException.
     */
    public HttpResponse execute() throws IOException {
        Request request = this.buildRequest();
        return HttpResponse.fromRawResponse(
                httpClient.newCall(request).execute()
        );
    }

    public HttpRequestBuilder addFilePart(String fieldName, String fileName, String contentType, File file) {
        // The file is streamed from disk when the request is sent, not when it is added;
        // MediaType.parse returns null for an unparsable type.
        RequestBody filePart = RequestBody.create(MediaType.parse(contentType), file);
        this.formBuilder = this.getFormBuilder()
                .addFormDataPart(fieldName, fileName, filePart);
        return this;
    }

    public HttpRequestBuilder addHeader(String key, String value) {
        // A repeated key overwrites the earlier value, so each header name is sent once.
        this.headers.put(key, value);
        return this;
    }

    public HttpRequestBuilder addHeaderEntry(Map.Entry<String, String> entry) {
        return this.addHeader(entry.getKey(), entry.getValue());
    }

    public String getMethodName() {
        return this.method.name();
    }

    public HttpRequestBuilder addFormField(String key, String value) {
        this.formBuilder = this.getFormBuilder().addFormDataPart(key, value);
        return this;
    }
}
