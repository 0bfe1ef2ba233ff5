/*
 * Robolectric tests that call the static helpers directly and check exact outputs for several
 * areas: string formatting, reflective construction, byte order and bits, point and rect geometry,
 * object serialization to a file, an AES round trip, asset copying and the clipboard. Only the IO
 * test touches shared state, the app's files directory, where it writes o.bin and the kit folder.
 */
package cn.torvorio.library_utils.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void stringsFormatCardsPhonesAndColumnLetters() {
        // Column letters count from zero and grow a letter once Z is passed: 0 is A, 25 is Z, 26
        // is AA, 52 is BA and 701 is ZZ, the last two-letter value.
        assertEquals("A Z AA BA ZZ", StringUtils.numberToLetters(0) + " " + StringUtils.numberToLetters(25) + " "
                + StringUtils.numberToLetters(26) + " " + StringUtils.numberToLetters(52) + " " + StringUtils.numberToLetters(701));
        assertEquals("6222 0202 0000 1234", StringUtils.formatBankCard("6222020200001234"));
        // The spaces already in the input are ignored and the 19 digits are regrouped in fours,
        // leaving a three-digit tail.
        assertEquals("6222 0202 0000 1234 567", StringUtils.formatBankCard("6222 0202 0000 1234567"));
        assertEquals("138 1234 5678", StringUtils.formatPhoneNumber("13812345678"));
        // The ASCII letter counts as one byte and the Chinese character as two, giving 3.
        assertEquals(3, StringUtils.getByteLength("a中"));
    }

    /**
     * Its constructor always throws, so the test below can check that newInstance surfaces the
     * constructor's own IllegalStateException and message rather than a reflection wrapper.
     */
    public static class Broken {
        public Broken() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void newInstancePassesOnTheConstructorsException() {
        assertEquals("boom", assertThrows(IllegalStateException.class, () -> ReflectionUtils.newInstance(Broken.class)).getMessage());
    }

    @Test
    public void bytesReadAndWriteBothOrders() {
        byte[] b = new byte[4];
        // Big-endian order stores the bytes as 01 02 03 04, so reading them little-endian from
        // offset 0 yields the reversed 0x04030201.
        ByteUtils.writeIntBE(0x01020304, b);
        assertEquals(0x04030201, ByteUtils.readIntLE(b, 0));
        // The single prepended byte shifts the value to offset 1, where reading with the same
        // order recovers it.
        assertEquals(0x01020304, ByteUtils.readIntBE(ByteUtils.concatBytes(new byte[]{9}, b), 1));
        assertEquals(3, ByteUtils.bitCount(0b1011));
        // Setting bit 2 (value 4) in 0b1011 fills the only clear low bit, giving 0b1111.
        assertEquals(0b1111, ByteUtils.setBit(0b1011, 2, 1));
    }

    @Test
    public void geometryRotatesAndScales() {
        // The angle is in radians and turns counter-clockwise, so (1, 0) turned by a quarter turn
        // lands on (0, 1).
        PointF p = GeometryUtils.rotatePoint(1f, 0f, (float) (Math.PI / 2));
        assertEquals(0f, p.x, 1e-6f);
        assertEquals(1f, p.y, 1e-6f);
        RectF r = new RectF(5f, -5f, 15f, 5f);
        // This helper takes degrees and changes the rect in place: the centre (10, 0) turned 90°
        // about the origin ends at (0, 10).
        GeometryUtils.rotateRectAround(r, 0f, 0f, 90f);
        assertEquals(0f, r.centerX(), 1e-4f);
        assertEquals(10f, r.centerY(), 1e-4f);
        RectF s = new RectF(0f, 0f, 10f, 10f);
        // Scaling by 1.2 about the centre (5, 5) makes each side 12 long, so every edge moves out
        // by 1.
        GeometryUtils.scaleRectFromCenter(s, 1.2f);
        assertEquals(new RectF(-1f, -1f, 11f, 11f), s);
    }

    @Test
    public void ioAesAssetsAndClipboardRoundTrip() throws Exception {
        byte[] bytes = IoUtils.serializeToBytes(new ArrayList<>(Arrays.asList("a", "b")));
        File file = IoUtils.writeBytesToFile(bytes, new File(ctx.getFilesDir(), "o.bin").getPath());
        // The list goes through bytes, a file and back, and must come out equal to the original.
        assertEquals(Arrays.asList("a", "b"), IoUtils.deserializeFromBytes(IoUtils.readFileBytes(file)));
        String key = AesUtils.randomKey16();
        assertEquals("秘密 text", AesUtils.decrypt(key, AesUtils.encrypt(key, "秘密 text")));
        File out = new File(ctx.getFilesDir(), "kit");
        // The asset directory kit is expected to hold a.txt containing x, which must appear under
        // the target folder.
        assertTrue(AssetUtils.copyAssets(ctx, "kit", out.getPath()));
        assertArrayEquals("x".getBytes(), Files.readAllBytes(new File(out, "a.txt").toPath()));
        // The copy and the read share one clipboard through the same context, so the text comes
        // back unchanged.
        ClipboardUtils.copyTextToClipboard(ctx, "copied");
        assertEquals("copied", ClipboardUtils.getClipboardText(ctx));
    }
}
