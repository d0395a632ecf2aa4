/*
 * Wraps HttpURLConnection. open builds the connection from a URL string, and every call rethrows
 * checked exceptions unchecked through sneakyThrow, so callers need no throws clauses.
 */
package gg.belsalor;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpConnection {

	private HttpURLConnection connection;
	
	public static HttpConnection open(String url) {
		try {
			HttpConnection co = new HttpConnection();
			co.connection = (HttpURLConnection) new URL(url).openConnection();
			return co;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final void disconnect() {
		this.connection.disconnect();
	}

	public final int getResponseCode() {
		try {
			return this.connection.getResponseCode();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final InputStream getInputStream() {
		try {
			return new BufferedInputStream(this.connection.getInputStream());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at call sites and the cast is erased, so the original
		// exception escapes unchanged.
		throw (T) thrown;
	}
	
}
