package android.support.v4;

/**
 * One encodation mode: reads characters from the buffer and writes codewords to it.
 */
interface Encoder {

	void encode(EncodeBuffer source);
}
