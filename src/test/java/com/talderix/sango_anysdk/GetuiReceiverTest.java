/*
 * Checks that the app's push broadcast receiver reports the client id to the gateway named in the
 * manifest metadata, and only for action 10002. A loopback HTTP server on a free port records each
 * request line into a blocking queue. An unexpected or missing request shows up as a mismatch or a
 * poll timeout.
 */
package com.talderix.sango_anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetuiReceiverTest {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

    @Test
    public void clientIdIsReportedToTheGatewayOnlyForAction10002() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // A length of -1 sends no body, and close ends the exchange so the client's
                // request returns.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        gateway.start();
        try {
            Context activity = Robolectric.buildActivity(sango.class).setup().get();
            String url = "http://127.0.0.1:" + gateway.getAddress().getPort();

            broadcast(activity, url, 10001, "cid-0");
            // Action 10001 must send nothing, so the first request polled is already the one for
            // cid-1.
            broadcast(activity, url, 10002, "cid-1");
            assertEquals("GET /userdata/savepushid?userId=null&pushId=cid-1", requests.poll(10, TimeUnit.SECONDS));
            // A trailing slash on the gateway URL must not double the slash in the request path.
            broadcast(activity, url + "/", 10002, "cid-2");
            assertEquals("GET /userdata/savepushid?userId=null&pushId=cid-2", requests.poll(10, TimeUnit.SECONDS));
            // Half a second of silence confirms no extra request arrived, such as a late one for
            // 10001.
            assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            gateway.stop(0);
        }
    }

    // the push SDK's broadcast, delivered through the manifest's receiver
    private static void broadcast(Context context, String gatewayUrl, int action, String clientId) {
        // Rewriting the application metadata before each broadcast points the receiver at the
        // local server.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("gateway_server", gatewayUrl);
        context.sendBroadcast(new Intent("com.igexin.sdk.action.talderix.sango")
                .putExtra("action", action).putExtra("clientid", clientId));
        // Idling the main looper delivers the broadcast to the receiver before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
