package android.support.v4;

/**
 * A Data Matrix ECC 200 square symbol, 10x10 up to 144x144, by the data codewords it holds.
 */
final class SymbolInfo {

	private static final int[] DATA_CAPACITIES = {3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144,
			174, 204, 280, 368, 456, 576, 696, 816, 1050, 1304, 1558};

	private final int dataCapacity;

	private SymbolInfo(final int dataCapacity) {
		this.dataCapacity = dataCapacity;
	}

	// The smallest symbol that holds the given number of data codewords.
	static SymbolInfo lookup(final int codewords) {
		for (final int capacity : DATA_CAPACITIES) {
			if (codewords <= capacity) {
				return new SymbolInfo(capacity);
			}
		}
		throw new IllegalArgumentException("No symbol holds " + codewords + " data codewords");
	}

	public int getDataCapacity() {
		return dataCapacity;
	}
}
