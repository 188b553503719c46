package android.support.v4;

/**
 * Character checks for Base64Encoder, which takes 0x20 to 0x5E.
 */
final class ErrorUtil {

	static void illegalCharacter(final char c) {
		throw new IllegalArgumentException("Illegal character: '" + c + "' (0x" + Integer.toHexString(c) + ")");
	}

	// How many of the next n characters from position the encoder can take, counted up to the
	// first one it can't.
	static int lookAhead(final CharSequence message, final int position, final int n) {
		int count = 0;
		while (count < n && position + count < message.length()) {
			final char c = message.charAt(position + count);
			if (c < 0x20 || c > 0x5E) {
				break;
			}
			count++;
		}
		return count;
	}
}
