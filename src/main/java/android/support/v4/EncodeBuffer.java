package android.support.v4;

/**
 * The message being encoded, the read position, the codewords written so far, the encoder now in
 * charge and the symbol chosen for the codewords.
 */
final class EncodeBuffer {

	private final String message;

	int position;

	private final StringBuilder codewords = new StringBuilder();

	private int encoder;

	private SymbolInfo symbol;

	EncodeBuffer(final String message) {
		this.message = message;
	}

	String getMessage() {
		return message;
	}

	char getCurrentChar() {
		return message.charAt(position);
	}

	boolean hasMoreCharacters() {
		return position < message.length();
	}

	int getRemainingCharacters() {
		return message.length() - position;
	}

	void writeCodewords(final String codewords) {
		this.codewords.append(codewords);
	}

	String getCodewords() {
		return codewords.toString();
	}

	int getCodewordCount() {
		return codewords.length();
	}

	void switchEncoder(final int encoder) {
		this.encoder = encoder;
	}

	int getEncoder() {
		return encoder;
	}

	SymbolInfo getSymbol() {
		return symbol;
	}

	// Keeps the present symbol when it already holds that many codewords.
	void updateSymbol(final int codewords) {
		if (symbol == null || codewords > symbol.getDataCapacity()) {
			symbol = SymbolInfo.lookup(codewords);
		}
	}

	void refreshSymbol() {
		updateSymbol(getCodewordCount());
	}

	void resetSymbol() {
		symbol = null;
	}
}
