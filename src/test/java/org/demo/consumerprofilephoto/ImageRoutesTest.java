/*
 * Drives the image upload, fetch and delete routes over real HTTP against a server started on a
 * random port. Each test instance gets a fresh random file name, sends raw bytes through send, and
 * checks status and JSON bodies with assertJson. It also reads the shared folder directly to
 * confirm what was written or removed, and the file is deleted after every test.
 */
package org.demo.consumerprofilephoto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ImageRoutesTest {

    private static final Path SHARED_FOLDER = Path.of("/var/sharedFolder");

    @LocalServerPort
    private int port;

    private final HttpClient client = HttpClient.newHttpClient();
    private final String name = "test-" + UUID.randomUUID() + ".png";
    /**
     * '&' and '=' are form-urlencoded separators, so the stored bytes match only if the body is
     * kept raw.
     */
    private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, '&', '='};

    @AfterEach
    void removeImage() throws Exception {
        // A missing file is not an error, which matters after tests whose uploads were refused.
        Files.deleteIfExists(SHARED_FOLDER.resolve(name));
    }

    private HttpResponse<byte[]> send(String method, String img, byte[] body) throws Exception {
        // img is placed in the query unencoded, so a name like "../x.png" reaches the server as
        // typed.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/camel/image?img=" + img))
                // curl's default for --data-binary: the bytes must still be stored raw.
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, HttpRequest.BodyPublishers.ofByteArray(body))
                .build();
        return client.send(request, HttpResponse.BodyHandlers.ofByteArray());
    }

    private static void assertJson(HttpResponse<byte[]> response, int status, String message, String success) {
        assertEquals(status, response.statusCode());
        // The whole body is compared as one string, so key order, casing and the absence of spaces
        // all matter.
        assertEquals("{\"Message\":\"" + message + "\",\"Success\":\"" + success + "\"}", new String(response.body()));
    }

    @Test
    void uploadStoresImageInSharedFolder() throws Exception {
        assertJson(send("POST", name, image), 200, "image uploaded successfully!", "True");
        assertArrayEquals(image, Files.readAllBytes(SHARED_FOLDER.resolve(name)));
    }

    @Test
    void uploadRefusesEmptyBodyAndNameOutsideFolder() throws Exception {
        assertJson(send("POST", name, new byte[0]), 400, "No Image to Upload!", "False");
        assertFalse(Files.exists(SHARED_FOLDER.resolve(name)));

        assertJson(send("POST", "../" + name, image), 400, "Invalid Image Name!", "False");
        // resolveSibling points one level above the shared folder, at /var/<name>, where a
        // traversal write would land.
        assertFalse(Files.exists(SHARED_FOLDER.resolveSibling(name)));
    }

    @Test
    void getReturnsUploadedImageElse404() throws Exception {
        // The upload result is not asserted here; the GET checks depend on it succeeding.
        send("POST", name, image);
        HttpResponse<byte[]> response = send("GET", name, new byte[0]);
        assertEquals(200, response.statusCode());
        assertArrayEquals(image, response.body());

        assertJson(send("GET", "missing-" + name, new byte[0]), 404, "image could not be found!", "False");
    }

    @Test
    void deleteRemovesImageThen404() throws Exception {
        send("POST", name, image);
        assertJson(send("DELETE", name, new byte[0]), 200, "image deleted successfully!", "True");
        assertFalse(Files.exists(SHARED_FOLDER.resolve(name)));

        // A second delete of the same name gives 404, showing the first one really removed the
        // file.
        assertJson(send("DELETE", name, new byte[0]), 404, "image could not be found!", "False");
    }
}
