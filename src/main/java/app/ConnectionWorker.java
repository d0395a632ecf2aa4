package app;

import gg.belsalor.MidpString;
import network.NetworkConnection;

import java.nio.charset.StandardCharsets;

/**
 * GameWorker's monitor: startPhase runs the current phase on a thread of its own and clears running
 * when it is done. A phase thread whose generation is no longer current leaves without touching
 * anything.
 */
final class ConnectionWorker {
   volatile int generation;
   volatile int phase;
   volatile boolean running;
   NetworkConnection sender;
   private GameWorker worker;

   ConnectionWorker(GameWorker worker, NetworkConnection sender) {
      this.worker = worker;
      this.sender = sender;
   }

   final void startPhase() {
      // Both values are copied before the thread starts, so later changes to phase or generation
      // do not alter what this thread runs.
      final int startedGeneration = generation;
      final int startedPhase = phase;
      running = true;
      new Thread() {
         public void run() {
            runPhase(startedGeneration, startedPhase);
         }
      }.start();
   }

   /**
    * Phase 0 opens a session, phase 1 posts the payload as a packet of type command, phase 2 waits
    * for the reply and puts its outcome byte into errorCode.
    */
   private void runPhase(int startedGeneration, int startedPhase) {
      if (startedPhase == 0) {
         sender.connectWithRetries();
      } else if (startedPhase == 1) {
         sender.sendPacket(MidpString.ofString(new String(worker.payload, StandardCharsets.ISO_8859_1)), (byte)worker.command);
      } else {
         // Polls every 50 ms until a reply arrives, running is cleared, or the generation moves
         // on.
         while (running && startedGeneration == generation) {
            byte[] reply = sender.receive();
            if (reply != null) {
               if (startedGeneration == generation) {
                  // Only the first payload byte is kept, and a stale generation drops it.
                  worker.errorCode = reply[0];
               }
               break;
            }

            NetworkConnection.pause(50L);
         }
      }

      // A stale thread leaves running alone, because running now belongs to the newer phase.
      if (startedGeneration == generation) {
         running = false;
      }
   }
}
