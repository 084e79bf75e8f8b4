/*
 * A JUnit rule that runs a MockWebServer on the loopback interface, port 18080, for each test. It
 * answers by exact path from a map the tests fill and returns 404 for anything else. The static
 * block sets the system properties when the class loads, which happens when a test's rule field is
 * created, before any activity starts. settle and await pump Robolectric's main looper while
 * answers arrive on real threads.
 */
package com.cymezo.YicunIDPhoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.customtabs.CustomTabsService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** The API on this machine: RetrofitClient reaches it through the api.base.url setting. */
public class TestServer extends ExternalResource {
    static {
        // The port here must match the one in before() and the picture URLs the tests build.
        System.setProperty("api.base.url", "http://127.0.0.1:18080/");
        // Retrofit answers on the main thread only where it finds Android's VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map because the dispatcher reads it on the server's threads while tests write
     * to it. A route replaced mid-test answers every later request.
     */
    public final Map<String, MockResponse> routes = new ConcurrentHashMap<>();

    /** Answers requests for the path (without query) with the body, or 404 for null. */
    public void route(String path, String body) {
        routes.put(path, body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body));
    }

    @Override
    protected void before() throws Throwable {
        // As on a phone without Chrome, MainActivity's custom tabs service can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = routes.get(request.getRequestUrl().encodedPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // The port is fixed rather than random because the base URL is set only once, in the
        // static block.
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
    }

    @Override
    protected void after() {
        // Failures are ignored, for example when a test already shut the server down to make
        // connections fail.
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Runs the main looper for a while, for answers that are to change nothing. */
    public static void settle() throws Exception {
        // Thirty rounds of one millisecond of looper time plus ten milliseconds of sleep give
        // background answers about 300 ms. Any change they cause then shows up in the caller's
        // assertions.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds: answers and tasks arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds, about three seconds. The condition is checked before each round and
        // once more in the assertion, so timing out fails the test.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
