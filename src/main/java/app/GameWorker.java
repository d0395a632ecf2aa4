/*
 * Queues up to three outgoing messages in fixed slots and sends them one by one, lowest sequence
 * first, by driving the ConnectionWorker monitor through three timed phases. enqueue copies
 * sendBuffer into a free slot with the current messageId, sequence and gameState.mode. run copies
 * the chosen slot into payload, command and target, raises monitor.generation before each phase
 * and waits while monitor.running stays true. errorCode is set to 2 before the phases and read
 * afterwards; it decides whether the slot is freed, the queue cleared or the round ended.
 * gameState and monitor must be assigned before enqueue or run is used, since both dereference
 * them.
 */
package app;

import gg.belsalor.MidpString;
import network.NetworkConnection;

public final class GameWorker implements Runnable {
   int sequence;
   byte errorCode;
   long totalTicks;
   long lastTime;
   long deadline;
   boolean running;
   boolean ended;
   boolean waiting;
   boolean idle;
   int target;
   MidpString sendBuffer;
   int messageId;
   boolean secure;
   byte[] payload;
   int command;
   ConnectionWorker monitor;
   NetworkConnection connectionRef;
   int spare;
   int progressCode;
   byte priority;
   boolean active;
   /**
    * Parallel arrays indexed by slot; a payloadSizes entry of 0 marks the slot as free.
    */
   private byte[][] payloads = new byte[3][];
   private short[] payloadSizes = new short[3];
   private int[] messageIds = new int[3];
   private int[] targets = new int[3];
   private int[] sequences = new int[3];
   /**
    * Slot where the next enqueue begins looking for a free entry.
    */
   private int nextSlot;
   private boolean paused;
   InputState gameState;
   private int sendSlot;
   private boolean skipMonitor;
   /**
    * Slot currently being sent, or -1 between rounds; releaseSlot frees only this slot.
    */
   private int activeSlot;
   /**
    * Sequence captured when sending began, so releaseSlot leaves a slot alone if it has meanwhile
    * been refilled with a different sequence.
    */
   private int activeSequence;
   MidpString[] pendingAddresses = new MidpString[2];

   private static void sleep(long millis) {
      try {
         // A zero or negative delay becomes 1 ms, and an interruption just ends the sleep early.
         Thread.sleep(millis <= 0L ? 1L : millis);
      } catch (InterruptedException e) {
      }

   }

   private void reset() {
      this.activeSlot = -1;
      this.errorCode = 0;
      this.messageId = 0;
      this.sequence = 0;
      this.paused = false;
      this.clearSlots();
      this.idle = false;
      this.active = true;
      this.ended = false;
   }

   /**
    * Marks every slot free through its size only; the payload arrays and sequences stay in place
    * until they are overwritten.
    */
   final void clearSlots() {
      for(int i = 0; i < 3; ++i) {
         this.payloadSizes[i] = 0;
      }

      this.sendSlot = 0;
      this.nextSlot = 0;
   }

   /**
    * When all three slots are taken, every queued message is dropped first, so the newest one
    * always gets in. Example: nextSlot=2 with slot 2 busy and slot 0 free stores the message in
    * slot 0 and sets nextSlot to 1.
    */
   final void enqueue() {
      boolean allUsed = true;

      for(int i = 0; i < 3; ++i) {
         if (this.payloadSizes[i] == 0) {
            allUsed = false;
            break;
         }
      }

      if (allUsed) {
         this.clearSlots();
      }

      for(int offset = 0; offset < 3; ++offset) {
         int slot = (this.nextSlot + offset) % 3;
         if (this.payloadSizes[slot] == 0) {
            // Each char keeps only its low 8 bits in the payload. An empty sendBuffer stores size
            // 0, so the slot still counts as free and nothing is queued.
            this.payloadSizes[slot] = (short)this.sendBuffer.length();
            this.payloads[slot] = new byte[this.payloadSizes[slot]];

            for(int i = 0; i < this.payloadSizes[slot]; ++i) {
               this.payloads[slot][i] = (byte)this.sendBuffer.charAt(i);
            }

            this.messageIds[slot] = this.messageId;
            this.targets[slot] = this.gameState.mode;
            this.sequences[slot] = this.sequence;
            MidpString.ofString("TO SEND ").appendInt(this.messageId).appendString(" at ").appendInt(this.nextSlot);
            this.nextSlot = (slot + 1) % 3;
            break;
         }
      }

   }

   final void releaseSlot() {
      if (this.activeSlot >= 0 && this.activeSequence == this.sequences[this.activeSlot]) {
         this.payloadSizes[this.activeSlot] = 0;
         this.payloads[this.activeSlot] = null;
      }

   }

   public final void run() {
      // Runs rounds until running is cleared, pausing 500 ms after each round, including one cut
      // short by a swallowed exception.
      for(this.running = true; this.running; sleep(500L)) {
         try {
            this.progressCode = 700006;
            this.progressCode = 700010;

            for(int attempt = 0; attempt < 3; ++attempt) {
               // pick the queued slot with the lowest sequence number
               this.sendSlot = -1;
               int lowestSequence = -1;

               for(int slot = 0; slot < 3; ++slot) {
                  // Ties keep the lower slot index because the comparison is strict. Example: all
                  // three slots full with sequences [5,3,3] selects slot 1.
                  if (this.payloadSizes[slot] > 0 && (lowestSequence < 0 || lowestSequence > this.sequences[slot])) {
                     lowestSequence = this.sequences[slot];
                     this.sendSlot = slot;
                  }
               }

               if (this.sendSlot >= 0) {
                  this.errorCode = 2;
                  this.progressCode = 700011 + this.sendSlot;
                  // The bytes are copied out so that a later enqueue or clearSlots cannot change
                  // the data while it is in flight.
                  this.payload = new byte[this.payloadSizes[this.sendSlot]];

                  for(int i = 0; i < this.payload.length; ++i) {
                     this.payload[i] = this.payloads[this.sendSlot][i];
                  }

                  this.command = this.messageIds[this.sendSlot];
                  this.target = this.targets[this.sendSlot];
                  this.secure = this.gameState.isSecured();
                  this.activeSlot = this.sendSlot;
                  this.activeSequence = this.sequences[this.sendSlot];
                  this.gameState.inRequest = 1;
                  // the monitor runs three phases; each is awaited until it finishes or times out
                  ++this.monitor.generation;
                  this.monitor.phase = 0;
                  this.monitor.startPhase();
                  long startTime = System.currentTimeMillis();

                  while(this.monitor.running && System.currentTimeMillis() - startTime <= 10000L) {
                     sleep(200L);
                  }

                  this.progressCode = 700030;
                  // Counts sends since the last answered one; an answer resets it unless errorCode
                  // is -8.
                  ++this.totalTicks;
                  ++this.monitor.generation;
                  this.monitor.phase = 1;
                  this.monitor.startPhase();
                  startTime = System.currentTimeMillis();

                  while(this.monitor.running && System.currentTimeMillis() - startTime <= 5000L) {
                     sleep(200L);
                  }

                  this.progressCode = 700050;
                  ++this.monitor.generation;
                  this.monitor.phase = 2;
                  this.monitor.startPhase();
                  long phaseStart = System.currentTimeMillis();
                  int checks = 0;
                  int lastAvailable = 0;

                  boolean answered;
                  while(true) {
                     if (this.monitor.running) {
                        long elapsed = System.currentTimeMillis() - phaseStart;

                        // after 15 s, check every 10 s whether new data is still arriving
                        boolean stalled = this.secure;
                        // Example: at 15 s the check index is 0 and (0)/10000 >= 0, so a check
                        // runs; at 25 s, 1 >= 1, so another runs. After 25 s the phase is
                        // abandoned only if the second check found no more available bytes than
                        // the first. In secure mode stalled starts as true, so the phase ends as
                        // soon as 25 s pass.
                        if (!this.secure && elapsed >= 15000L && (elapsed - 15000L) / 10000L >= checks) {
                           int available = this.connectionRef.getAvailable();
                           stalled = available <= lastAvailable;
                           lastAvailable = available;
                           ++checks;
                        }

                        if (elapsed > 25000L && stalled) {
                           this.monitor.running = false;
                           answered = false;
                           break;
                        }

                        sleep(200L);
                        // For command 9 the display is refreshed on each 200 ms poll once 2 s have
                        // passed.
                        if (this.command == 9 && elapsed > 2000L) {
                           this.gameState.display.refresh();
                        }
                        continue;
                     }

                     answered = true;
                     break;
                  }

                  boolean keepSending;
                  // Timeout path: the queue is cleared only when both signal checks are non-zero.
                  // A result is shown when the display is idle in state 11. The connection is
                  // dropped unless skipMonitor is set. The round then ends without freeing the
                  // slot.
                  if (!answered) {
                     if (this.gameState.getSignal() != 0 && this.gameState.signal != 0) {
                        this.clearSlots();
                     }

                     if (this.gameState.display.busy == 0 && this.gameState.state == 11) {
                        this.gameState.exitCode = 9;
                        this.gameState.showResult(25, true);
                     }

                     if (!this.skipMonitor) {
                        this.monitor.sender.disconnect();
                     }

                     if (this.command == 9) {
                        this.gameState.display.refresh();
                     }

                     this.errorCode = 0;
                     keepSending = false;
                  } else {
                     this.gameState.lastEventTime = System.currentTimeMillis();
                     if (this.errorCode != -8) {
                        this.totalTicks = 0L;
                     }

                     if (!this.skipMonitor && this.errorCode < 0) {
                        this.monitor.sender.disconnect();
                     }

                     // A negative error with no signal ends the round but keeps the slot, so the
                     // same message is picked again next round.
                     if (this.errorCode < 0 && (this.gameState.getSignal() == 0 || this.gameState.signal == 0)) {
                        keepSending = false;
                     } else if ((this.errorCode == -5 || this.errorCode == -2) && this.command > 4 && this.command != 60) {
                        keepSending = false;
                     } else {
                        this.releaseSlot();
                        // On release, a negative error is shown to the user except for commands
                        // -1, 60 and 0; its negated value becomes exitCode, so -5 gives 5.
                        if (this.errorCode < 0 && this.command != -1 && this.command != 60 && this.command != 0) {
                           this.gameState.exitCode = -this.errorCode;
                           this.gameState.showResult(25, true);
                        }

                        if (this.errorCode < 0) {
                           this.gameState.retries = 0;
                        }

                        keepSending = true;
                     }
                  }

                  // Stopping waits 2.5 s and leaves the attempt loop, so at most three messages go
                  // out per round.
                  if (!keepSending) {
                     sleep(2500L);
                     break;
                  }
               }
            }

            // Cleared after each round so a late releaseSlot call frees nothing.
            this.activeSlot = -1;
         } catch (Exception e) {
         }
      }

   }

   public GameWorker() {
      this.reset();
   }
}
