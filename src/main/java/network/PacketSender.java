/*
 * A thread that writes queued packets to its output stream in order, each behind a small header.
 * queue and types are parallel Vectors, and an entry is removed only after its write and flush
 * succeed, so a failed write is retried on the next pass. attach must be called to supply the
 * stream and start the thread.
 */
package network;

import gg.belsalor.MidpString;

import java.io.DataOutputStream;
import java.util.Vector;

public final class PacketSender extends Thread {
   private DataOutputStream output;
   private Vector queue;
   private Vector types;
   private volatile boolean running;
   private int errorCount;
   private NetworkConnection owner;

   public final void halt() {
      running = false;
   }

   public final void enqueue(MidpString packet, byte type) {
      queue.addElement(packet);
      types.addElement(new Byte(type));
   }

   public final void attach(DataOutputStream stream) {
      output = stream;
      start();
   }

   public final void run() {
      running = true;
      while (running) {
         // A type is added after its packet, so a queued type means its packet is there too.
         if (types.isEmpty()) {
            NetworkConnection.pause(50L);
            continue;
         }

         if (!running) {
            break;
         }

         try {
            Object packetItem = queue.firstElement();
            Object typeItem = types.firstElement();
            MidpString packet = (MidpString)packetItem;
            // header: type, total length, payload length
            output.writeByte(packet.length() == 0 ? 0 : (Byte)typeItem);
            output.writeShort(packet.length() + 2);
            output.writeShort(packet.length());
            output.write(NetworkConnection.toBytes(packet));
            output.flush();
            queue.removeElement(packetItem);
            types.removeElement(typeItem);
         } catch (Exception e) {
            // The count rises by two per failure, so the second failure reaches 4, which is above
            // 3; the owner is then disconnected and this thread ends.
            ++errorCount;
            if (++errorCount > 3) {
               NetworkConnection.logMessage(MidpString.ofString("Sender: too many errors, disconnecting, ").appendString(e.toString()));
               owner.disconnect();
               return;
            }
         }

         NetworkConnection.pause(100L);
      }

   }

   public PacketSender(NetworkConnection connection) {
      owner = connection;
      queue = new Vector();
      types = new Vector();
      errorCount = 0;
   }
}
