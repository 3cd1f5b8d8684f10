package club.dorririo.app.xuhtdx0.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import club.dorririo.app.xuhtdx0.api.ApiService;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Replies reach the callbacks on the main thread: code 0 goes to onSuccess with the whole reply as
 * getData(); any other code, or an HTTP error, goes to onFailure with the reply's msg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestCallBackTest {
    private HttpServer server;
    private volatile String reply;
    private volatile int status = 200;
    private volatile String path;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.setProperty("xuhtdx0.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        System.clearProperty("xuhtdx0.api.url");
        server.stop(0);
    }

    /** Calls version() and waits for its callback on the main looper. */
    private String[] call() throws InterruptedException {
        final String[] got = new String[3];
        HttpUtils.getInstance().create(ApiService.class).version().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                got[0] = response.body().getData();
                got[2] = Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other";
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                got[1] = t.getMessage();
                got[2] = Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other";
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (got[2] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("main", got[2]);
        return got;
    }

    @Test
    public void codeZeroIsSuccessWithTheWholeReply() throws Exception {
        reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"versionCode\":3}}";
        String[] got = call();
        assertEquals(reply, got[0]);
        assertNull(got[1]);
        assertEquals("/ymzs/api/common/version", path);
    }

    @Test
    public void otherCodesAndHttpErrorsAreFailures() throws Exception {
        reply = "{\"code\":500,\"msg\":\"2\",\"data\":null}";
        String[] got = call();
        assertNull(got[0]);
        assertEquals("2", got[1]);

        status = 502;
        reply = "bad gateway";
        got = call();
        assertNull(got[0]);
        assertTrue(got[1], got[1].contains("502"));
    }
}
