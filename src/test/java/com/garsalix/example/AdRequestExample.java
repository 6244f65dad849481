/*
 * Example that runs HttpAdRequest end to end against an in-process HttpServer on the loopback
 * address. /ad answers a JSON ad whose vast field holds a wrapper pointing to /vast, which answers
 * an inline VAST with one media file; each handler prints the request it got. The SDK is
 * initialised, device info is prefetched and the ad URL is pointed at the server before the
 * request. The main looper is then idled while polling until the listener stores a response or an
 * exception, or ten seconds pass.
 */
package com.garsalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdRequestParams;
import com.garsalix.sdk.mobileads.model.AdResponse;
import com.garsalix.sdk.mobileads.request.AdRequestListener;
import com.garsalix.sdk.mobileads.request.HttpAdRequest;
import com.garsalix.sdk.mobileads.utils.SdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Example: HttpAdRequest against a tiny ad server on 127.0.0.1 that answers a VAST video ad
 * through one wrapper. Run: mvn -B -o -q test -Dtest=AdRequestExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Built from the port actually bound, so the handlers' URLs and the ad URL all name the
        // same server.
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/ad", ex -> {
            System.out.println("server: GET " + ex.getRequestURI());
            // The wrapper's VASTAdTagURI is /vast on this server, so the request must make a
            // second fetch to reach the inline ad; the URLs embed base, so they exist only once
            // the port is known.
            answer(ex, "{\"code\":0,\"cid\":\"demo\",\"mediatype\":4,"
                    + "\"property\":{\"width\":320,\"height\":480,\"duration\":15},"
                    + "\"vast\":\"<VAST version='3.0'><Ad><Wrapper><Impression>" + base + "/imp/wrapper"
                    + "</Impression><VASTAdTagURI>" + base + "/vast</VASTAdTagURI></Wrapper></Ad></VAST>\"}");
        });
        server.createContext("/vast", ex -> {
            System.out.println("server: GET " + ex.getRequestURI());
            answer(ex, "<VAST version='3.0'><Ad><InLine><Impression>" + base + "/imp/inline</Impression>"
                    + "<Creatives><Creative><Linear><MediaFiles><MediaFile>" + base + "/video.mp4"
                    + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        });
        server.start();
        // The finally block stops the server even if the request or the wait throws.
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            GarsaLixSDK.init(ctx);
            AdRequestParams.prefetchDeviceInfo(ctx);
            // The request goes to whatever ad URL SdkConfig holds, so it is pointed at the local
            // server before requestAd.
            new SdkConfig(ctx).setAdUrl(base + "/ad");
            // A one-element array lets the anonymous listener store its result; it ends up holding
            // an AdResponse, an AdException or, after a timeout, null.
            final Object[] outcome = new Object[1];
            HttpAdRequest request = new HttpAdRequest(ctx);
            request.setListener(new AdRequestListener.Callback() {
                @Override
                public void onAdRequestResponse(AdResponse adResponse) {
                    outcome[0] = adResponse;
                }

                @Override
                public void onAdRequestError(AdException adException) {
                    outcome[0] = adException;
                }
            });
            System.out.println("requesting " + base + "/ad");
            request.requestAd("demo-app", "demo-slot", "demo-req");
            long end = System.currentTimeMillis() + 10000;
            // The outcome arrives only while the main looper is idled; after ten seconds the loop
            // gives up and null is printed.
            while (outcome[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("outcome: " + outcome[0]);
        } finally {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        // The length header is the UTF-8 byte count, not the string length, so it matches the
        // bytes written.
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
