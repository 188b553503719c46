/*
 * A runnable demo in the test tree. It starts the game as a test would, then prints the platform
 * info, the language and the scripts sent to the engine. Finally it runs Base64Encoder on a sample
 * message and prints the codewords as hex along with the next position and encoder.
 */
package android.support.v4;

import org.junit.Test;

/** Plays the game script's part: starts the game, calls a few jobs and prints what comes back. */
public class Example extends BridgeTestBase {

    @Test
    public void run() {
        System.out.println("getPlatformInfo: " + NativeBridge.getPlatformInfo());
        System.out.println("getLanguage: " + NativeBridge.getLanguage());
        NativeBridge.callCocos(1, "it's your turn");
        for (String script : scripts()) {
            System.out.println("to the engine: " + script);
        }

        EncodeBuffer buffer = new EncodeBuffer("HELLO, WORLD");
        // Encoder 4 is set before encoding, as the helper in Base64EncoderTest also does.
        buffer.switchEncoder(4);
        new Base64Encoder().encode(buffer);
        StringBuilder hex = new StringBuilder();
        for (char codeword : buffer.getCodewords().toCharArray()) {
            hex.append(String.format("%02X ", (int) codeword));
        }
        System.out.println("Base64Encoder(\"HELLO, WORLD\"): " + hex + "; next position " + buffer.position
                + ", encoder " + buffer.getEncoder());
    }
}
