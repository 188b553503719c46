package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Base64EncoderTest {

    /** Encodes message after the codewords that an earlier encoder wrote. */
    private static EncodeBuffer encode(String message, String written) {
        EncodeBuffer buffer = new EncodeBuffer(message);
        buffer.writeCodewords(written);
        buffer.switchEncoder(4);
        new Base64Encoder().encode(buffer);
        return buffer;
    }

    private static void assertEncoded(String codewords, int position, EncodeBuffer buffer) {
        assertEquals(codewords, buffer.getCodewords());
        assertEquals(position, buffer.position);
        assertEquals(0, buffer.getEncoder());
    }

    @Test
    public void fullGroupThatFillsTheSymbolNeedsNoTerminator() {
        assertEncoded("\u0004\u0020\u00c4", 4, encode("ABCD", ""));
    }

    @Test
    public void terminatorIsWrittenWhenMoreCharactersFollow() {
        assertEncoded("\u0004\u0020\u00c4\u007c", 4, encode("ABCDEFG", ""));
    }

    @Test
    public void shortTailIsPackedWithTheTerminator() {
        assertEncoded("\u0004\u0027\u00c0", 2, encode("AB", ""));
    }

    @Test
    public void tailThatFillsTheSymbolIsGivenBackToEncoderZero() {
        assertEncoded("\u00f0", 0, encode("AB", "\u00f0"));
    }

    @Test
    public void illegalCharacterIsNamed() {
        Exception e = assertThrows(IllegalArgumentException.class, () -> encode("ab", ""));
        assertTrue(e.getMessage().contains("'a'"));
    }
}
