/*
 * A thread that keeps one TCP session to the game host and connects only when a packet is waiting.
 * sendPacket holds a single pending packet, so a newer one replaces one not yet taken. run polls
 * every 100 ms, connects with retries if needed, and hands the packet to a PacketSender that
 * writes to the socket. A Receiver reads the input stream and serves receive and getAvailable.
 * connectStage records how far connect progressed, and the constructor starts the thread at once.
 */
package network;

import gg.belsalor.MidpString;
import gg.belsalor.SocketConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public final class NetworkConnection extends Thread {
   public boolean running;
   private SocketConnection connection;
   private DataInputStream inputStream;
   private DataOutputStream outputStream;
   private Receiver receiver;
   private PacketSender sender;
   private int attempts;
   private boolean connected;
   private Random random;
   private boolean packetPending;
   private MidpString pendingPacket;
   private byte pendingType;
   private int connectStage;
   private static boolean debugEnabled;

   /**
    * Sleeps and then yields; an interruption only prints its stack trace.
    */
   public static void pause(long millis) {
      try {
         Thread.sleep(millis);
         Thread.yield();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   /**
    * Output appears only when debugEnabled is true; the static initialiser sets it to false. The
    * message argument is still built by the caller either way.
    */
   public static void logMessage(MidpString message) {
      if (debugEnabled) {
         System.out.println(message);
      }

   }

   /**
    * Any live session is torn down first, so a reconnect never leaves two sockets open.
    */
   private boolean connect(MidpString address, int port) {
      try {
         connectStage = 10000;
         if (connected) {
            disconnect();
         }

         logMessage(MidpString.ofString("Network.connect: address:").appendObject(address).appendString(" port:").appendInt(port));
         connectStage = 10002;
         if (port == 0) {
            connection = SocketConnection.connect(address.toString(), port);
         } else {
            connection = SocketConnection.connectDirect(address.toString(), port);
         }

         logMessage(MidpString.ofString("Network.KEEPALIVE:").appendInt(connection.getOption((byte)3)).appendString(", DELAY:").appendInt(connection.getOption((byte)0)).appendString(", RCVBUF:").appendInt(connection.getOption((byte)1)).appendString(", SNDBUF:").appendInt(connection.getOption((byte)2)));
         connectStage = 10004;
         inputStream = connection.openInput();
         outputStream = connection.openOutput();
         connectStage = 10006;
         receiver = new Receiver(this);
         receiver.attach(inputStream);
         connectStage = 10008;
         sender = new PacketSender(this);
         sender.attach(outputStream);
         // Set only after both streams and both helper threads exist, so receive and getAvailable
         // never reach a half-built receiver.
         connected = true;
         logMessage(MidpString.ofString("Network.connect: TCP/IP Session established"));
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         logMessage(MidpString.ofString("Network.connect() exception: ").appendString(e.toString()));
         connected = false;
         // A half-made session is undone: its receiver stops and its socket closes with its streams.
         if (receiver != null) {
            receiver.halt();
         }

         try {
            if (connection != null) {
               connection.close();
            }
         } catch (Exception closeError) {
         }

         return false;
      }
   }

   public static byte[] toBytes(MidpString text) {
      int length = text == null ? 0 : text.length();
      byte[] bytes = new byte[length];

      for(int i = 0; i < length; ++i) {
         bytes[i] = (byte)text.charAt(i);
      }

      return bytes;
   }

   /**
    * A one-entry mailbox: a second call before run takes the first packet overwrites it, and the
    * first is never sent.
    */
   public final synchronized void sendPacket(MidpString packet, byte type) {
      pendingPacket = packet;
      pendingType = type;
      packetPending = true;
   }

   /**
    * Up to 10 tries. Masking with 16777215 keeps the random value non-negative before % 5; for
    * example, a masked value of 13 gives 13 % 5 = 3 and port 47587.
    */
   public final boolean connectWithRetries() {
      boolean success = false;

      for(int attempt = 0; !success && attempt < 10; ++attempt) {
         // the server listens on five consecutive ports starting at 47584
         success = connect(ServerAddresses.gameHost, 47584 + (random.nextInt() & 16777215) % 5);
         if (success) {
            pause(200L);
         }

         // Rechecked after the 200 ms pause so that a session that dropped meanwhile counts as a
         // failure and another attempt is made.
         if (!connected) {
            success = false;
         }
      }

      return success;
   }

   /**
    * Does nothing when not connected. The flag is cleared first so that receive and getAvailable
    * return null and 0 straight away. Input, output and socket are closed in separate try blocks
    * so one failure does not skip the rest.
    */
   public final void disconnect() {
      if (connected) {
         try {
            connected = false;
            sender.halt();
            receiver.halt();
            pause(100L);

            try {
               if (inputStream != null) {
                  inputStream.close();
               }
            } catch (Exception e) {
            }

            try {
               if (outputStream != null) {
                  outputStream.close();
               }
            } catch (Exception e) {
            }

            try {
               if (connection != null) {
                  connection.close();
               }

               logMessage(MidpString.ofString("Socket closed"));
            } catch (Exception e) {
               logMessage(MidpString.ofString("Network.disconnect: socket.close: "));
            }

            logMessage(MidpString.ofString("Disconnected"));
         } catch (Exception e) {
            logMessage(MidpString.ofString("Network.disconnect exception ").appendString(e.toString()));
         }
      }

   }

   public final byte[] receive() {
      return !connected ? null : receiver.receive();
   }

   public final int getAvailable() {
      return !connected ? 0 : receiver.getAvailable();
   }

   protected final void finalize() throws Throwable {
      disconnect();
   }

   public final void run() {
      running = true;
      while (running) {
         pause(100L);
         try {
            // Read without the lock; the synchronized block below takes the packet and type
            // consistently.
            if (packetPending) {
               if (!connected) {
                  connectWithRetries();
               }

               MidpString packet;
               byte type;
               // Taken and cleared together, so a packet posted meanwhile waits for the next poll.
               synchronized (this) {
                  packet = pendingPacket;
                  type = pendingType;
                  packetPending = false;
               }

               logMessage(MidpString.ofString("sendPacket, type:").appendInt(type));
               // When connecting fails, the packet taken above is dropped, because the pending
               // flag is already cleared.
               if (connected) {
                  sender.enqueue(packet, type);
               }
            }
         } catch (Exception e) {
            // Any failure discards the pending packet so the loop does not keep retrying it.
            packetPending = false;
            if (debugEnabled) {
               e.printStackTrace();
            }
         }
      }

   }

   public NetworkConnection() {
      attempts = 0;
      connected = false;
      random = new Random();
      start();
   }

   static {
      debugEnabled = false;
   }
}
