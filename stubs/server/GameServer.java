package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the game's server, not the real one. It listens on loopback ports 47584 to 47588,
 * reads each packet framed as the client's PacketSender frames it (type byte, short total length,
 * short payload length, payload), prints its type and payload, and answers each with one frame of
 * the same type whose payload is one outcome byte: the code it was started with (0 by default).
 *
 * Start: java stubs/server/GameServer.java [code]
 */
public final class GameServer {
   public static final int FIRST_PORT = 47584;
   public static final int PORTS = 5;
   /**
    * Every frame received, header included, in the order it came.
    */
   public final List<byte[]> frames = new Vector<byte[]>();
   private final byte code;
   private final ServerSocket[] listeners = new ServerSocket[PORTS];
   private final Thread[] acceptors = new Thread[PORTS];
   private final List<Socket> clients = new Vector<Socket>();

   public GameServer(byte code) throws IOException {
      this.code = code;
      InetAddress loopback = InetAddress.getLoopbackAddress();
      for (int i = 0; i < PORTS; i++) {
         listeners[i] = new ServerSocket(FIRST_PORT + i, 50, loopback);
         final ServerSocket listener = listeners[i];
         acceptors[i] = start(new Runnable() {
            public void run() {
               accept(listener);
            }
         });
      }
   }

   private static Thread start(Runnable task) {
      Thread thread = new Thread(task);
      thread.setDaemon(true);
      thread.start();
      return thread;
   }

   private void accept(ServerSocket listener) {
      try {
         while (true) {
            final Socket client = listener.accept();
            clients.add(client);
            start(new Runnable() {
               public void run() {
                  serve(client);
               }
            });
         }
      } catch (IOException e) {
         // the listener was closed
      }
   }

   private void serve(Socket client) {
      try {
         DataInputStream in = new DataInputStream(client.getInputStream());
         DataOutputStream out = new DataOutputStream(client.getOutputStream());
         while (true) {
            byte type = in.readByte();
            short total = in.readShort();
            byte[] payload = new byte[in.readShort()];
            in.readFully(payload);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(frame);
            header.writeByte(type);
            header.writeShort(total);
            header.writeShort(payload.length);
            header.write(payload);
            frames.add(frame.toByteArray());
            System.out.println("GameServer: type " + type + " payload " + new String(payload, "ISO-8859-1"));
            out.writeByte(type);
            out.writeShort(3);
            out.writeShort(1);
            out.writeByte(code);
            out.flush();
         }
      } catch (IOException e) {
         // the client went away
      }
   }

   /**
    * Returns once the ports are free: a listener's port is held until its accept thread has left.
    */
   public void close() throws IOException, InterruptedException {
      for (ServerSocket listener : listeners) {
         listener.close();
      }
      for (Thread acceptor : acceptors) {
         acceptor.join();
      }
      for (Socket client : clients) {
         client.close();
      }
   }

   public static void main(String[] args) throws Exception {
      new GameServer(args.length > 0 ? Byte.parseByte(args[0]) : 0);
      System.out.println("GameServer: listening on 127.0.0.1 ports " + FIRST_PORT + "-" + (FIRST_PORT + PORTS - 1));
      Thread.sleep(Long.MAX_VALUE);
   }
}
