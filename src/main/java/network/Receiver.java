package network;

import gg.belsalor.MidpString;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Reads replies framed as PacketSender frames a packet (type, total length, payload length,
 * payload) on its own thread and keeps their payloads in order.
 */
public final class Receiver extends Thread {
   private DataInputStream input;
   private Vector replies;
   private volatile boolean running;
   private volatile int available;
   private NetworkConnection owner;

   public final void halt() {
      running = false;
   }

   public final void attach(DataInputStream stream) {
      input = stream;
      // Starts this thread; calling attach a second time throws IllegalThreadStateException.
      start();
   }

   /**
    * The oldest payload not yet handed out, or null.
    */
   public final byte[] receive() {
      if (replies.isEmpty()) {
         return null;
      }

      byte[] reply = (byte[])replies.firstElement();
      // Removing the head keeps replies in arrival order.
      replies.removeElementAt(0);
      return reply;
   }

   /**
    * How many bytes have been read so far.
    */
   public final int getAvailable() {
      return available;
   }

   /**
    * A read failure ends the thread; unless it was halted, the owner's session is dropped too.
    */
   public final void run() {
      running = true;
      while (running) {
         try {
            // The type and total length are read and discarded; only the payload length sizes the
            // array.
            input.readByte();
            input.readShort();
            // readShort is signed, so a length above 32767 is negative. The array allocation then
            // throws, which ends the thread.
            byte[] payload = new byte[input.readShort()];
            input.readFully(payload);
            // The 5 header bytes are type 1, total length 2, and payload length 2. A 4-byte
            // payload therefore adds 9.
            available += 5 + payload.length;
            replies.addElement(payload);
         } catch (Exception e) {
            // A halted receiver leaves quietly; only a failure while running disconnects the
            // owner.
            if (running) {
               running = false;
               NetworkConnection.logMessage(MidpString.ofString("Receiver: read failed, disconnecting, ").appendString(e.toString()));
               owner.disconnect();
            }
         }
      }

   }

   public Receiver(NetworkConnection connection) {
      owner = connection;
      replies = new Vector();
      available = 0;
   }
}
