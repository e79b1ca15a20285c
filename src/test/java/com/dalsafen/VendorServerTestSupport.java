/*
 * Test helpers for a MockWebServer that takes the place of the app's remote server on the port
 * named in Contants.BASE_URL. start returns a bare server for tests that enqueue their own
 * responses. startWithIcon installs a dispatcher for the icon and install-tracking paths, and
 * products builds the canned product list. Callers own the server and must shut it down.
 */
package com.dalsafen;

import com.dalsafen.new_implementation.Contants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A local HTTP server on the port that the app's settings (pom.xml) point at. */
public final class VendorServerTestSupport {

    private VendorServerTestSupport() {
    }

    public static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(Contants.BASE_URL).getPort());
        return server;
    }

    /** Serves /icon.png (the test icon) and "OK" for the tracking page; 404 for anything else. */
    public static MockWebServer startWithIcon() throws IOException {
        // The icon bytes are read once. Each response gets a clone of the buffer, because a
        // response consumes its body buffer and a shared one would be empty after the first
        // request.
        Buffer png = new Buffer().write(icon());
        MockWebServer server = start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/icon.png")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(png.clone())
                        : request.getPath().startsWith("/InstallTracking.aspx?")
                        ? new MockResponse().setBody("OK") : new MockResponse().setResponseCode(404);
            }
        });
        return server;
    }

    public static byte[] icon() throws IOException {
        // getResourceAsStream gives null when /icon.png is not on the test classpath, so a missing
        // resource surfaces here as a NullPointerException.
        return VendorServerTestSupport.class.getResourceAsStream("/icon.png").readAllBytes();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Two products: an ad in two categories (+0530 time) and a plain one (-0500 time). */
    public static MockResponse products() {
        // The two entries in "lprods" are what mainActivityRefreshShowsTheNewList counts after a
        // refresh.
        return json("{\"dnm\":\"http://vendor.example/PushNotificationPortal/\",\"err\":200,\"msg\":\"ok\",\"lprods\":["
                + "{\"ant\":1,\"appid\":\"com.example.ad\",\"img\":\"http://vendor.example/1.png\",\"ntd\":1,\"pid\":11,"
                + "\"rnk\":1,\"st\":\"Tools,Games\",\"t\":\"Ad App\",\"pad\":\"/Date(1596188000000+0530)/\","
                + "\"dlnk\":\"d1\",\"rat\":4.5},"
                + "{\"ant\":0,\"appid\":\"com.example.plain\",\"img\":\"http://vendor.example/2.png\",\"ntd\":0,\"pid\":12,"
                + "\"rnk\":2,\"st\":\"Photo\",\"t\":\"Plain App\",\"pad\":\"/Date(1596274400000-0500)/\","
                + "\"dlnk\":\"d2\",\"rat\":3.25}]}");
    }
}
