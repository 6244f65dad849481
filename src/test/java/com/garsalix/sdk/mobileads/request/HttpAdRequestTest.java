/*
 * Robolectric tests of HttpAdRequest against an HttpServer on loopback, whose one handler picks
 * the answer from the path and the pid query parameter. Each request goes through request, which
 * sends it and idles the main looper until the listener records one outcome; record also notes
 * whether the callback ran on the main thread. /w/N serves a chain of VAST wrappers ending in an
 * inline document and counts each fetch in vastFetches, so tests can check how many wrappers were
 * followed. The release latch holds the slow answer until a test or tearDown lets it go.
 */
package com.garsalix.sdk.mobileads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.AdResponse;
import com.garsalix.sdk.mobileads.utils.SdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** HttpAdRequest against an ad server on loopback started by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAdRequestTest {

    private HttpServer server;
    private String base;
    private Context ctx;
    /**
     * Counts fetches of /w/ and /bad documents only; the /ad request itself is not counted.
     */
    private final AtomicInteger vastFetches = new AtomicInteger();
    /**
     * Blocks the slow handler; counted down in the timeout test and again in tearDown, so no
     * handler thread is left waiting.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<Object> outcomes = new ArrayList<Object>();
    /**
     * Kept in step with outcomes: record adds one entry to each per callback.
     */
    private final List<Boolean> onMain = new ArrayList<Boolean>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool, so a handler blocked on release does not hold up other exchanges.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ctx = RuntimeEnvironment.getApplication();
        GarsaLixSDK.init(ctx);
        // Every request goes to /ad on this server unless a test changes the URL.
        new SdkConfig(ctx).setAdUrl(base + "/ad");
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting before stop(0) closes the server at once.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void reportsBannerVastChainAndServerCodeOnMainThread() throws Exception {
        // The banner pid gets mediatype 1 with html, read back as richMediaAd.html.
        AdResponse banner = (AdResponse) request(newRequest(AdFormatter.FORMATTER_BANNER), "banner");
        assertEquals("c-banner", banner.cid);
        assertEquals("<p>ad</p>", banner.richMediaAd.html);

        // chain2: the JSON wrapper points to /w/2, which wraps /w/1, which wraps the inline /w/0,
        // so three documents are fetched; impressions come inline first, then the JSON's, then
        // /w/2 and /w/1.
        AdResponse video = (AdResponse) request(newRequest(AdFormatter.FORMATTER_INTERSTITIAL), "chain2");
        assertEquals("http://media.test/v.mp4", video.vastAd.mediaUrl);
        assertEquals(Arrays.asList("imp-inline", "imp-json", "imp-w2", "imp-w1"), video.vastAd.impurl);
        assertNull(video.vastAd.extraImpUrls);
        // Width 320 matches the JSON property object; both that object and the inline Duration
        // give 15 seconds.
        assertEquals(320, video.vastAd.width);
        assertEquals(15, video.vastAd.adDuration);
        assertTrue(video.vastAd.fullScreen);
        assertEquals(3, vastFetches.get());

        // A 500 status ends in the not-OK server error; onMain then holds one true per outcome,
        // all delivered on the main thread.
        assertEquals(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK, error(request(newRequest(null), "http500")));
        assertEquals(Arrays.asList(true, true, true), onMain);
    }

    @Test
    public void errorPathsEndInOneError() throws Exception {
        // A server code stops before any VAST wrapper is followed.
        assertEquals(AdError.ERROR_UNKNOWN, error(request(newRequest(null), "code204")));
        assertEquals(0, vastFetches.get());
        // Here the body is not JSON; badwrapper's wrapper points to /bad, whose body is not VAST,
        // which gives the wrapper error instead.
        assertEquals(AdError.ERROR_PARSE_ERROR, error(request(newRequest(null), "notjson")));
        assertEquals(AdError.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR,
                error(request(newRequest(null), "badwrapper")));
        int closedPort;
        // Binding and then closing a socket yields a port that is most likely unused, so the
        // connection is refused and a network error results.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        new SdkConfig(ctx).setAdUrl("http://127.0.0.1:" + closedPort + "/ad");
        assertEquals(AdError.ERROR_NETWORK_ERROR, error(request(newRequest(null), "banner")));
    }

    @Test
    public void followsWrappersUpToTheRedirectLimit() throws Exception {
        // The limit is read from SdkConfig rather than fixed; with a limit of 3, chain3 fetches
        // /w/3, /w/2, /w/1 and the inline /w/0, four documents.
        int max = new SdkConfig(ctx).getMaxRedirects();
        // max + 1 fetched documents, the last one inline: allowed.
        assertTrue(request(newRequest(null), "chain" + max) instanceof AdResponse);
        // getAndSet(0) reads the count and resets it for the next chain.
        assertEquals(max + 1, vastFetches.getAndSet(0));
        // One wrapper more fails after max + 1 fetches.
        assertEquals(AdError.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR,
                error(request(newRequest(null), "chain" + (max + 1))));
        // The longer chain stops after max + 1 fetches, before its last inline document is
        // requested.
        assertEquals(max + 1, vastFetches.get());
    }

    @Test
    public void timeoutReportsOnceAndDropsTheLateAnswer() throws Exception {
        HttpAdRequest req = newRequest(null);
        // timeoutMs is set directly on the request; idling 1000 ms of looper time fires the
        // timeout while the slow handler is still waiting.
        req.timeoutMs = 1000;
        req.requestAd("app", "slow", "req-slow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AdError.ERROR_NETWORK_TIMEOUT, error(outcomes.get(0)));
        // Releasing the handler lets the late answer arrive; 300 ms of real time plus an idle give
        // it the chance to be delivered, and a size of 1 shows it was dropped.
        release.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outcomes.size());
    }

    /**
     * A null formatter is passed on as is; only the banner and video cases set one.
     */
    private HttpAdRequest newRequest(AdFormatter formatter) {
        HttpAdRequest req = new HttpAdRequest(ctx);
        req.setAdFormatter(formatter);
        req.setListener(new AdRequestListener.Callback() {
            @Override
            public void onAdRequestResponse(AdResponse adResponse) {
                record(adResponse);
            }

            @Override
            public void onAdRequestError(AdException adException) {
                record(adException);
            }
        });
        return req;
    }

    private void record(Object outcome) {
        outcomes.add(outcome);
        // Compares loopers, so a callback made on an HTTP thread records false.
        onMain.add(Looper.myLooper() == Looper.getMainLooper());
    }

    /** Requests slot pid and waits (bounded) for its one outcome. */
    private Object request(HttpAdRequest req, String pid) throws InterruptedException {
        // Outcomes from earlier requests are skipped, so index before is this request's; if none
        // arrives in ten seconds, get throws IndexOutOfBoundsException.
        int before = outcomes.size();
        req.requestAd("app", pid, "req-" + pid);
        long end = System.currentTimeMillis() + 10000;
        while (outcomes.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcomes.get(before);
    }

    private static AdError error(Object outcome) {
        // Throws ClassCastException when the outcome is a response, which fails the test.
        return ((AdException) outcome).getError();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        String body;
        int status = 200;
        try {
            if (path.startsWith("/w/")) {
                vastFetches.incrementAndGet();
                // For /w/N with N above 0 the answer is a wrapper with impression imp-wN pointing
                // to /w/N-1; N of 0 gives the inline document, so /w/2 leads to /w/1 and then
                // /w/0.
                int left = Integer.parseInt(path.substring(3));
                body = left > 0 ? wrapper("imp-w" + left, base + "/w/" + (left - 1)) : INLINE;
            } else if (path.equals("/bad")) {
                vastFetches.incrementAndGet();
                body = "<html>";
            } else {
                // Keeps group 2 of the match, the pid value: for "x=1&pid=chain2&y=2" it gives
                // "chain2"; a query without pid is returned unchanged.
                String pid = query.replaceAll(".*(^|&)pid=([^&]*).*", "$2");
                JSONObject json = new JSONObject().put("code", 0).put("cid", "c-" + pid)
                        .put("property", new JSONObject().put("width", 320).put("height", 480).put("duration", 15));
                if (pid.equals("banner")) {
                    json.put("mediatype", 1).put("html", "<p>ad</p>");
                } else if (pid.startsWith("chain")) {
                    // substring(5) drops "chain", so chain2 points its wrapper to /w/2.
                    json.put("mediatype", 4).put("vast", wrapper("imp-json", base + "/w/" + pid.substring(5)));
                } else if (pid.startsWith("code")) {
                    // The JSON code is set to the number after "code", such as 204, while a valid
                    // wrapper is still included.
                    json.put("code", Integer.parseInt(pid.substring(4))).put("mediatype", 4)
                            .put("vast", wrapper("imp-json", base + "/w/0"));
                } else if (pid.equals("badwrapper")) {
                    json.put("mediatype", 4).put("vast", wrapper("imp-json", base + "/bad"));
                } else if (pid.equals("slow")) {
                    // Waits at most ten seconds for release, then sends the late answer.
                    release.await(10, TimeUnit.SECONDS);
                    json.put("mediatype", 1).put("html", "late");
                } else if (pid.equals("http500")) {
                    // Only the status changes; the JSON body is still sent.
                    status = 500;
                }
                body = pid.equals("notjson") ? "<html>not json</html>" : json.toString();
            }
        } catch (Exception e) {
            // JSONException and InterruptedException are wrapped so the handler can throw them as
            // an IOException.
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String wrapper(String impression, String next) {
        return "<VAST version=\"3.0\"><Ad><Wrapper><Impression>" + impression + "</Impression>"
                + "<VASTAdTagURI><![CDATA[" + next + "]]></VASTAdTagURI></Wrapper></Ad></VAST>";
    }

    /**
     * The last document of every chain: impression imp-inline, a 15-second linear creative and one
     * mp4 media file.
     */
    private static final String INLINE = "<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad><InLine>"
            + "<Impression>imp-inline</Impression><Creatives><Creative><Linear><Duration>00:00:15</Duration>"
            + "<MediaFiles><MediaFile type=\"video/mp4\">http://media.test/v.mp4</MediaFile></MediaFiles>"
            + "<VideoClicks><ClickThrough>http://click.test/</ClickThrough></VideoClicks>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
}
