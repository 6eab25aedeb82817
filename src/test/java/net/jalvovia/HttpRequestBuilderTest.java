/*
 * Tests the HTTP request builder against a JDK HttpServer on a free loopback port. For each
 * request the handler stores the method, the raw query, two headers and the body in seen, one per
 * line with the body last. It answers "made" with an X-Answer header. The status is 201 when a
 * body arrived and 404 when none did, so the status also shows whether a body was sent.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestBuilderTest {
    private HttpServer server;
    private String url;
    private String seen;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, which the url line reads back once the server
        // is up.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "\n"
                    + exchange.getRequestHeaders().getFirst("X-Shop") + "\n"
                    + exchange.getRequestHeaders().getFirst("Cache-Control") + "\n" + body;
            byte[] answer = "made".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Answer", "yes");
            // The status follows whether a body arrived, so the GET test expects 404.
            exchange.sendResponseHeaders(body.isEmpty() ? 404 : 201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsQueryHeadersFieldsAndFile() throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Map<String, String> query = new HashMap<>();
        query.put("q", "a b");

        HttpResponse response = new RequestBuilderFactory().create(HttpMethod.POST, url, query)
                .addHeaderEntry(Map.entry("X-Shop", "mall"))
                .addFormField("title", "hello")
                .addFilePart("image", "photo.png", "image/png", file)
                .execute();

        assertEquals(201, response.getStatusCode());
        assertEquals("made", response.getBody());
        assertEquals("yes", response.getHeader("X-Answer"));
        // A limit of 4 keeps the multipart body, which has its own line breaks, whole in the last
        // element.
        String[] lines = seen.split("\n", 4);
        // The space in the query value is sent encoded as %20, not +.
        assertEquals("POST q=a%20b", lines[0]);
        assertEquals("mall", lines[1]);
        // The test never sets Cache-Control, so no-cache comes from the builder.
        assertEquals("no-cache", lines[2]);
        // The form field part carries its own Content-Length, 5 for "hello".
        assertTrue(lines[3].contains("name=\"title\"\r\nContent-Length: 5\r\n\r\nhello"));
        assertTrue(lines[3].contains("name=\"image\"; filename=\"photo.png\"\r\nContent-Type: image/png"));
        assertTrue(lines[3].contains("PNGDATA"));
    }

    @Test
    public void getReadsQueryMapAtExecuteAndSendsNoBody() throws Exception {
        Map<String, String> query = new HashMap<>();
        HttpRequestBuilder builder = new RequestBuilderFactory().create(HttpMethod.GET, url, query);
        // The entry is added after create but is still sent, because the builder reads the map
        // only at execute.
        query.put("page", "2");

        HttpResponse response = builder.execute();

        assertEquals("GET page=2", seen.split("\n")[0]);
        assertEquals(404, response.getStatusCode());
        // A header the response lacks reads as null.
        assertNull(response.getHeader("X-Missing"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void postWithoutPartsHasNoBodyAndIsRefused() throws Exception {
        // A POST with no form field or file part has no body, and execute throws
        // IllegalArgumentException.
        new RequestBuilderFactory().create(HttpMethod.POST, url, new HashMap<>()).execute();
    }
}
