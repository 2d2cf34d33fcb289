/*
 * Robolectric tests for StartActivity's launch flow. Each test points the standard HTTP proxy
 * properties at a local port and builds the activity. It then advances the main looper until the
 * expected toast or started Intent appears. The cases are no network, a config that asks for a web
 * page, and a failed fetch followed by a successful retry against a ConfigServer.
 */
package com.zenmeto.liuliang.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String MAIN = "com.cwp.cmoneycharge.activity.MainActivity";

    private static ConfigServer serve(int port, String config) throws Exception {
        Path folder = Files.createTempDirectory("configs");
        // The file name is the appid the activity is expected to request, and ConfigServer answers
        // that appid with this JSON wrapped as a successful appConfig.
        Files.write(folder.resolve("com.net58.d18070304.b.XUN.json"), config.getBytes("UTF-8"));
        return new ConfigServer(port, folder.toFile());
    }

    private static StartActivity start(int port) {
        // Points the standard Java HTTP proxy properties at the local port, so requests that
        // honour them reach the local server whatever host the URL names; the properties stay set
        // for later tests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static <T> T waitFor(Supplier<T> check) throws Exception {
        // Polls up to 200 rounds, each advancing looper time by 100 ms and sleeping 20 ms of real
        // time so background threads can finish; it yields null if the check never succeeds.
        for (int i = 0; i < 200 && check.get() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return check.get();
    }

    @Test
    public void noNetworkToastsAndOpensMain() {
        // Port 1 has no server. The network is cleared only after setup, so the toast and launch
        // checked below must come from work still pending on the main looper.
        StartActivity activity = start(1);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("无网络连接，请检查你的网络~", ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webConfigOpensItsUrl() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getPort.
        ConfigServer server = serve(0, "{\"showWeb\":\"1\",\"url\":\"http://page.example/\"}");
        StartActivity activity = start(server.getPort());
        Intent intent = waitFor(() -> shadowOf(activity).peekNextStartedActivity());
        assertTrue(activity.isFinishing());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://page.example/", shadowOf((WebView) shadowOf(web).getContentView()).getLastLoadedUrl());
        server.stop();
    }

    @Test
    public void failureToastsAndRetryOpensMain() throws Exception {
        String config = "{\"showWeb\":\"0\"}";
        // Opening and then stopping a probe server finds a free port with nothing listening, so
        // the first fetches fail.
        ConfigServer probe = serve(0, config);
        int port = probe.getPort();
        probe.stop();
        StartActivity activity = start(port);
        assertEquals("无法获取数据，请检查网络...", waitFor(ShadowToast::getTextOfLatestToast));
        // Real and looper time both pass here, yet exactly one toast must have been shown, so a
        // failure is not expected to toast repeatedly.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Serving on the same port again lets a retry succeed, and showWeb "0" should then lead to
        // MainActivity.
        ConfigServer server = serve(port, config);
        assertEquals(MAIN, waitFor(() -> shadowOf(activity).peekNextStartedActivity()).getComponent().getClassName());
        server.stop();
    }
}
