/*
 * Checks one form POST end to end against a local HTTP server. The server records the request body
 * and the versioncode header and answers a fixed JSON success. The test queues the request through
 * OkHttpTask's builder and idles the main looper until a callback arrives. It then asserts on the
 * answer, the thread the callback ran on, the form fields and the header.
 */
package com.bravirio.okhttptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravirio.okhttptask.callback.StringCallBack;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every job of the app talks to its server through a form POST built as utils/OkHttp.post builds one. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpTaskTest {

    /**
     * AtomicReference carries values from the server's handler thread to the test thread.
     */
    private HttpServer server;
    private final AtomicReference<String> receivedBody = new AtomicReference<>();
    private final AtomicReference<String> receivedVersion = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL reads it back from server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/adver/getlist", exchange -> {
            receivedBody.set(read(exchange.getRequestBody()));
            receivedVersion.set(exchange.getRequestHeaders().getFirst("versioncode"));
            byte[] answer = "{\"code\":\"SUCCESS\",\"message\":\"ok\",\"result\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Gives OkHttpTask a fresh client before each test.
        OkHttpTask.Companion.initClient(new OkHttpClient());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostReachesTheServerAndAnswersOnTheMainLooper() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/adver/getlist";

        OkHttpTask.post().url(url)
                .header("machinecode", "device-1")
                .header("devicetoken", "")
                .header("versioncode", String.valueOf(96))
                .param("token", "t-42")
                .param("uid", "7")
                .param("column_id", "106")
                .build()
                .queue(new StringCallBack() {
                    @Override
                    public void success(String data) {
                        thread.set(Thread.currentThread());
                        answer.set(data);
                    }

                    @Override
                    public void error(Call call, String e, Integer id) {
                        error.set(e);
                    }
                });

        // Callbacks are posted to the main looper, which Robolectric runs only when idled. The
        // loop idles it and sleeps to let the network threads work, for up to 10 s.
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Checking the error first turns a failed request into a failure here rather than a null
        // answer at the next line.
        assertNull(error.get());
        assertTrue(answer.get(), answer.get().contains("\"code\":\"SUCCESS\""));
        // Shows that success is delivered on the main looper's thread, not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        // The form body arrives URL-encoded and is decoded before the fields are matched.
        String body = URLDecoder.decode(receivedBody.get(), "UTF-8");
        assertTrue(body, body.contains("token=t-42") && body.contains("uid=7") && body.contains("column_id=106"));
        assertEquals("96", receivedVersion.get());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 or 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
