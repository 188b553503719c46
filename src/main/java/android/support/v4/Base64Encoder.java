/*
 * Packs a stream of characters from an EncodeBuffer into codewords, four 6-bit values per three
 * bytes. encode maps each character to a 6-bit value and writes every full group of four. After
 * each group it checks ahead and hands control to encoder 0 once the next four characters no
 * longer suit. encodeFinal then handles the leftover characters plus a 0x1F terminator against the
 * remaining symbol capacity.
 */
package android.support.v4;

final class Base64Encoder implements Encoder {

	/**
	 * data holds 0–3 leftover values plus the trailing 0x1F. The finally block switches to encoder
	 * 0 on every exit path, including the early returns and the throw.
	 */
	private static void encodeFinal(final EncodeBuffer source,
                                    final CharSequence data) {
		try {
			final int length = data.length();
			if (length == 0) {
				return;
			}

			// Rewind the trailing characters unless more input follows or they are written here
			boolean rewind = true;
			// Only the terminator is left, so it is dropped when the symbol can absorb the
			// remaining characters with at most two codewords to spare.
			if (length == 1) {
				source.refreshSymbol();
				int rem = source.getSymbol().getDataCapacity()
						- source.getCodewordCount();
				int r = source.getRemainingCharacters();
				if (r > rem) {
					source.updateSymbol(source.getCodewordCount() + 1);
					rem = source.getSymbol().getDataCapacity()
							- source.getCodewordCount();
				}
				if (r <= rem && rem <= 2)
					return;
			}
			if (length > 4) {
				throw new IllegalStateException("Count must not exceed 4");
			}
			// rem counts the real values before the terminator, so for example "AB" plus 0x1F
			// gives rem 2.
			int rem = length - 1;
			final String encoded = encodeGroup(data, 0);

			if (source.hasMoreCharacters() || rem > 2) {
				rewind = false;
			}
			// For short tails the symbol is sized first; if at least three codewords would be
			// wasted, the packed bytes (terminator included) are written instead of rewinding.
			if (rem <= 2) {
				source.updateSymbol(source.getCodewordCount() + rem);
				int wasteSpace = source.getSymbol().getDataCapacity()
						- source.getCodewordCount();
				if (wasteSpace >= 3) {
					source.updateSymbol(source.getCodewordCount() + encoded.length());
					rewind = false;
				}
			}
			// Rewinding moves position back over the rem values so the next encoder re-reads them.
			if (rewind) {
				source.resetSymbol();
				source.position -= rem;
			} else {
				source.writeCodewords(encoded);
			}

		} finally {

			source.switchEncoder(0);
		}
	}

	// Packs up to four 6-bit values into up to three bytes.
	private static String encodeGroup(final CharSequence source, final int start) {

		// Missing values count as 0 and produce fewer bytes. For example, 1,2,3,4 gives bits
		// 270532, which yields the bytes 4, 32 and 196.
		final int count = source.length() - start;

		if (count == 0) {

			throw new IllegalStateException("StringBuilder must not be empty");
		}

		int bits = (source.charAt(start) << 18)
				+ ((count >= 2 ? source.charAt(start + 1) : '\00') << 12)
				+ ((count >= 3 ? source.charAt(start + 2) : '\00') << 6)
				+ (count >= 4 ? source.charAt(start + 3) : '\00');

		final char ch0 = (char) ((bits >> 16) & 0xFF);
		final char ch1 = (char) ((bits >> 8) & 0xFF);
		final char ch2 = (char) (bits & 0xFF);

		final StringBuilder target = new StringBuilder(3);
		target.append(ch0);
		if(count >= 2) {
			target.append(ch1);
		}
		if(count >= 3) {
			target.append(ch2);
		}
		return target.toString();
	}

	/**
	 * Maps 0x20–0x3F to itself and 0x40–0x5E to 0x00–0x1E, so every output fits in 6 bits.
	 */
	private static void appendSymbol(final char symbol,
                                     final StringBuilder output) {
		if (symbol >= 0x20 && symbol <= 0x3F) {
			output.append(symbol);
		} else if (symbol >= 0x40 && symbol <= 0x5E) {
			output.append((char) (symbol - 0x40));
		} else {
			ErrorUtil.illegalCharacter(symbol);
		}
	}

	public int getChunkSize() {

		return 4;
	}

	@Override
	public void encode(EncodeBuffer source) {
		final StringBuilder sb = new StringBuilder();
		while (source.hasMoreCharacters()) {
			final char nextChar = source.getCurrentChar();
			appendSymbol(nextChar, sb);
			source.position++;
			if (sb.length() < 4) {
				continue;
			}
			final String encoded = encodeGroup(sb, 0);
			source.writeCodewords(encoded);
			sb.delete(0, 4);

			if (ErrorUtil.lookAhead(source.getMessage(),
					source.position, getChunkSize()) != getChunkSize()) {
				source.switchEncoder(0);
				break;
			}
		}
		encodeFinal(source, sb.append('\u001f'));
	}
}
