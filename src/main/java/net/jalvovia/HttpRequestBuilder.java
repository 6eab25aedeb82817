package net.jalvovia;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import v7.a0_2;
import v7.b0_2;
import v7.u_2;
import v7.w_2;
import v7.x_2;
import v7.y_2;

public class HttpRequestBuilder {
    /**
     * Static, so every builder shares this one client instance.
     */
    private static final y_2 httpClient = new y_2().F().c(10000, TimeUnit.MILLISECONDS).a();
    /**
     * Stays null until a form field or file part is added, and buildRequest then passes a null
     * body.
     */
    private x_2.a_2 formBuilder = null;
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

    private a0_2 buildRequest() {
        a0_2.a_2 builder = new a0_2.a_2().c(new v7.d_2.a_2().d().a());
        u_2.a_2 urlBuilder = u_2.l(this.url).j();

        // queryParams must not be null. The map is read here, at build time, so changes made to it
        // after construction still apply.
        for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
            urlBuilder = urlBuilder.a(entry.getKey(), entry.getValue());
        }

        builder = builder.j(urlBuilder.b());

        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            builder = builder.d(entry.getKey(), entry.getValue());
        }

        x_2.a_2 formBuilder = this.formBuilder;
        x_2 formData = formBuilder == null ? null : formBuilder.d();
        return builder.f(this.method.name(), formData).b();
    }

    private x_2.a_2 getFormBuilder() {
        if (this.formBuilder == null) {
            x_2.a_2 newFormBuilder = new x_2.a_2();
            this.formBuilder = newFormBuilder.e(x_2.k);
        }
        return this.formBuilder;
    }

    /**
     * Each call rebuilds the request from the current fields.
     */
    public HttpResponse execute() {
        a0_2 request = this.buildRequest();
        return HttpResponse.fromRawResponse(
                httpClient.a(request).g()
        );
    }

    public HttpRequestBuilder addFilePart(String fieldName, String fileName, String contentType, File file) {
        b0_2 filePart = b0_2.c(w_2.f(contentType), file);
        this.formBuilder = this.getFormBuilder()
                .b(fieldName, fileName, filePart);
        return this;
    }

    /**
     * Headers live in a HashMap, so their order is unspecified and a repeated key keeps only its
     * last value.
     */
    public HttpRequestBuilder addHeader(String key, String value) {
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
        this.formBuilder = this.getFormBuilder().a(key, value);
        return this;
    }
}
