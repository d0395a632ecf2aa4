package gg.belsalor;

/**
 * Growable text buffer; every append returns the same object so calls chain.
 */
public final class MidpString {

	private MidpString(String text) {
		buffer = new StringBuffer(text == null ? "" : text);
	}

	/**
	 * A null text gives an empty buffer.
	 */
	public static MidpString ofString(String text) {
		return new MidpString(text);
	}

	public final MidpString appendInt(int value) {
		buffer.append(value);
		return this;
	}

	public final MidpString appendString(String text) {
		// A null text appends the four characters "null".
		buffer.append(text);
		return this;
	}

	public final MidpString appendObject(Object value) {
		buffer.append(value);
		return this;
	}

	public final int length() {
		return buffer.length();
	}

	public final char charAt(int index) {
		// An index outside 0 to length-1 throws StringIndexOutOfBoundsException.
		return buffer.charAt(index);
	}

	@Override
	public final String toString() {
		return buffer.toString();
	}

	private StringBuffer buffer;

}
