package gg.belsalor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A TCP socket with the MIDP-style calls that NetworkConnection uses.
 */
public final class SocketConnection {

	private SocketConnection(Socket socket) {
		this.socket = socket;
	}

	/**
	 * The address carries the port itself, as host:port.
	 */
	public static SocketConnection connect(String address, int port) throws IOException {
		int colon = address.lastIndexOf(':');
		return connectDirect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
	}

	public static SocketConnection connectDirect(String host, int port) throws IOException {
		// The Socket constructor connects at once and blocks until the connection is made or
		// fails.
		return new SocketConnection(new Socket(host, port));
	}

	/**
	 * 0 delay (0 while TCP_NODELAY is on), 1 receive buffer, 2 send buffer, 3 keep-alive.
	 */
	public final int getOption(byte option) throws IOException {
		switch (option) {
		case 0:
			// The sense is inverted: 0 means TCP_NODELAY is on.
			return socket.getTcpNoDelay() ? 0 : 1;
		case 1:
			return socket.getReceiveBufferSize();
		case 2:
			return socket.getSendBufferSize();
		default:
			return socket.getKeepAlive() ? 1 : 0;
		}
	}

	/**
	 * Each call wraps the socket's stream in a new DataInputStream.
	 */
	public final DataInputStream openInput() throws IOException {
		return new DataInputStream(socket.getInputStream());
	}

	public final DataOutputStream openOutput() throws IOException {
		return new DataOutputStream(socket.getOutputStream());
	}

	public final void close() throws IOException {
		socket.close();
	}

	private Socket socket;

}
