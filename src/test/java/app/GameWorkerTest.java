/*
 * Runs Manon against a GameServer on loopback that answers each message with one given byte, and
 * checks how GameWorker sends a queued message and acts on the answer. An answer of 0 frees the
 * slot, and a negative answer shows an exit code. With no network signal, the message stays queued
 * and is sent again.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import gg.belsalor.MidpString;

import java.util.function.BooleanSupplier;

import network.ServerAddresses;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameWorkerTest {
   /**
    * What the server should receive: type byte 21 (the messageId), big-endian shorts 6 and 4, then
    * the four bytes of "move".
    */
   private static final byte[] MOVE_FRAME = {21, 0, 6, 0, 4, 'm', 'o', 'v', 'e'};
   private GameServer server;
   private Manon manon;
   private InputState state;

   private void start(byte answer) throws Exception {
      // Set before the activity starts, so the game's sockets go to loopback.
      ServerAddresses.gameHost = MidpString.ofString("127.0.0.1");
      server = new GameServer(answer);
      manon = Robolectric.buildActivity(Manon.class).setup().get();
      state = manon.host.ui;
   }

   private void sendMove() {
      GameWorker worker = manon.host.worker;
      worker.sendBuffer = MidpString.ofString("move");
      worker.messageId = 21;
      worker.sequence = 1;
      worker.enqueue();
   }

   /**
    * Polls up to 200 times at 50 ms apart, idling the main looper each round so posted repaints
    * run.
    */
   private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         shadowOf(getMainLooper()).idle();
         Thread.sleep(50L);
      }
      return condition.getAsBoolean();
   }

   @After
   public void end() throws Exception {
      // Stops the game's threads and socket before the server closes.
      manon.host.destroy();
      server.close();
   }

   @Test
   public void acceptedMessageReachesTheServerAndFreesItsSlot() throws Exception {
      start((byte) 0);
      sendMove();
      assertTrue(waitFor(() -> server.frames.size() == 1));
      assertArrayEquals(MOVE_FRAME, server.frames.get(0));

      // a slot still held would be sent again within the next pass
      Thread.sleep(1500L);
      assertEquals(1, server.frames.size());
      assertFalse(state.resultShown);
   }

   @Test
   public void errorAnswerFreesTheSlotAndShowsItsExitCode() throws Exception {
      start((byte) -3);
      sendMove();
      assertTrue(waitFor(() -> state.resultShown));
      // An answer of -3 shows exit code 3 on result screen 25.
      assertEquals(3, state.exitCode);
      assertEquals(25, state.state);

      Thread.sleep(1500L);
      assertEquals(1, server.frames.size());
   }

   @Test
   public void errorAnswerWithoutSignalLeavesTheMessageQueued() throws Exception {
      start((byte) -3);
      ConnectivityManager connectivity = (ConnectivityManager) manon.getSystemService(Context.CONNECTIVITY_SERVICE);
      // With no active network getSignal reads 0, and the message is sent a second time instead of
      // a result being shown.
      shadowOf(connectivity).setActiveNetworkInfo(null);
      sendMove();
      assertTrue(waitFor(() -> server.frames.size() == 2));
      assertArrayEquals(MOVE_FRAME, server.frames.get(1));
      assertFalse(state.resultShown);
   }
}
