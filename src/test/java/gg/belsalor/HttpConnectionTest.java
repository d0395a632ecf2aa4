/*
 * Serves one response from a JDK HttpServer on loopback and checks that HttpConnection reports its
 * status and body. It then checks that the same URL fails with ConnectException once the server
 * stops.
 */
package gg.belsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

public class HttpConnectionTest {
   @Test
   public void readsStatusAndBodyAndSurfacesAClosedPort() throws Exception {
      // Port 0 lets the system pick a free port.
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/srv/", exchange -> {
         byte[] body = "level 3".getBytes("US-ASCII");
         // 201 rather than 200, so the code read back is shown to come from the server.
         exchange.sendResponseHeaders(201, body.length);
         exchange.getResponseBody().write(body);
         exchange.close();
      });
      server.start();
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/srv/get";
      try {
         HttpConnection connection = HttpConnection.open(url);
         assertEquals(201, connection.getResponseCode());
         InputStream body = connection.getInputStream();
         assertEquals("level 3", new String(body.readAllBytes(), "US-ASCII"));
         connection.disconnect();
      } finally {
         server.stop(0);
      }

      // The port is closed now, so the request is refused.
      assertThrows(ConnectException.class, () -> HttpConnection.open(url).getResponseCode());
   }
}
