package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gg.belsalor.MidpString;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.GameServer;

public class NetworkConnectionTest {
   private NetworkConnection connection;
   private GameServer server;

   @Before
   public void pointAtLoopback() {
      ServerAddresses.gameHost = MidpString.ofString("127.0.0.1");
   }

   @After
   public void stop() throws Exception {
      connection.running = false;
      connection.disconnect();
      if (server != null) {
         server.close();
      }
   }

   private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
      // Polls at most 100 times, 50 ms apart, so it gives up after about 5 seconds; the final
      // check still counts a condition that became true during the last sleep.
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50L);
      }
      return condition.getAsBoolean();
   }

   @Test
   public void framesPacketsAndReadsTheReplies() throws Exception {
      server = new GameServer((byte) 7);
      connection = new NetworkConnection();
      connection.sendPacket(MidpString.ofString("hi"), (byte) 12);
      assertTrue(waitFor(() -> server.frames.size() == 1));
      connection.sendPacket(MidpString.ofString("abc"), (byte) 13);
      assertTrue(waitFor(() -> server.frames.size() == 2));

      // The total length is the payload length plus 2: "hi" gives 4 and "abc" gives 5.
      assertArrayEquals(new byte[] {12, 0, 4, 0, 2, 'h', 'i'}, server.frames.get(0));
      assertArrayEquals(new byte[] {13, 0, 5, 0, 3, 'a', 'b', 'c'}, server.frames.get(1));
      // Each reply is 6 bytes (type, total 3, payload length 1, code byte), so two replies make
      // 12.
      assertTrue(waitFor(() -> connection.getAvailable() == 12));
      assertArrayEquals(new byte[] {7}, connection.receive());
      assertArrayEquals(new byte[] {7}, connection.receive());
      assertNull(connection.receive());
   }

   @Test
   public void packetIsDroppedWhenNothingListens() throws Exception {
      connection = new NetworkConnection();
      connection.sendPacket(MidpString.ofString("hi"), (byte) 12);
      // The server starts only after this pause, so an empty frame list shows the packet was not
      // sent again later.
      Thread.sleep(1000L);
      server = new GameServer((byte) 0);
      Thread.sleep(500L);

      assertEquals(0, server.frames.size());
      assertNull(connection.receive());
      assertEquals(0, connection.getAvailable());
   }
}
