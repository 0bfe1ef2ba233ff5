/*
 * Stateless helpers that pack and unpack integers as little- or big-endian bytes, join byte arrays
 * and test or change single bits. The readers and writers index straight into the caller's array,
 * so it must hold every byte they touch past the offset.
 */
package cn.torvorio.library_utils.utils;

public class ByteUtils {
	/**
	 * Each byte is masked after the shift to drop sign extension, and the byte at initialOffset is
	 * least significant, so {0x01, 0x02, 0x03, 0x04} gives 0x04030201.
	 */
	public static int readIntLE(byte[] bytes, int initialOffset) {
		return bytes[initialOffset + 3] << 24 & 0xff000000 | bytes[initialOffset + 2] << 16 & 0xff0000 | bytes[initialOffset + 1] << 8 & 0xff00 | bytes[initialOffset] & 0xff;
	}

	/**
	 * {0x34, 0x12} gives 0x1234, while {0xFF, 0xFF} gives -1 after the cast.
	 */
	public static short readShortLE(byte[] bytes, int offset) {
		int num = bytes[offset + 1] << 8 & 0xff00 | bytes[offset] & 0xff;
		return (short) num;
	}

	public static int readIntBE(byte[] bytes, int offset) {
		return bytes[offset] << 24 & 0xff000000 | bytes[offset + 1] << 16 & 0xff0000 | bytes[offset + 2] << 8 & 0xff00 | bytes[offset + 3] & 0xff;
	}

	/**
	 * Null only when both inputs are null or empty; if one side is empty the other array itself is
	 * returned, not a copy.
	 */
	public static byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
		if (bytes1 == null || bytes1.length == 0) {
			if (bytes2 == null || bytes2.length == 0) {
				return null;
			}
			return bytes2;
		} else if (bytes2 == null || bytes2.length == 0) {
			return bytes1;
		}
		byte[] bytes3 = new byte[bytes1.length + bytes2.length];
		for (int i = 0; i < bytes1.length; i++) {
			bytes3[i] = bytes1[i];
		}
		for (int i = bytes1.length; i < bytes2.length + bytes1.length; i++) {
			bytes3[i] = bytes2[i - bytes1.length];
		}

		return bytes3;
	}

	public static int makeInt(int low, int high) {
		// The low 16 bits of low become the low half and the low 16 bits of high the high half;
		// makeLong does the same with 32-bit halves.
		return low & 0xFFFF | high << 16 & 0xFFFF0000;
	}

	/**
	 * Masking low keeps its sign out of the high half, so makeLong(-1, 1) gives
	 * 0x00000001FFFFFFFF.
	 */
	public static long makeLong(int low, int high) {
		return low & 0xFFFFFFFFL | (long) high << 32 & 0xFFFFFFFF00000000L;
	}

	/**
	 * Each pass clears the lowest set bit, so 12 (1100) becomes 8 and then 0, and the loop yields
	 * 2.
	 */
	public static int bitCount(int i) {
		int bitCount = 0;
		while (i > 0) {
			i &= i - 1;
			bitCount++;

		}
		return bitCount;

	}

	public static boolean isBitSet(int num, int bit) {
		return (num & 1 << bit) != 0;

	}

	public static byte getBit(byte num, int bit) {
		return (byte) (num >> bit & 1);

	}

	public static byte[] copyOfRange(byte[] src, int start, int end) {

		try {
			if (end <= 0) {
				return new byte[0];
			}

			byte[] result = new byte[end];
			System.arraycopy(src, start, result, 0, end);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new byte[0];

	}

	public static int getSecondByte(final int i) {
		return (i & 0xFF00) >> 8;
	}

	public static int getLowByte(final int i) {
		return i & 0x00FF;
	}

	/**
	 * Always writes bytes[0..3], most significant first, so 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static void writeIntBE(int value, byte[] bytes) {
		bytes[3] = (byte) (value & 0xFF);
		bytes[2] = (byte) (value >> 8 & 0xFF);
		bytes[1] = (byte) (value >> 16 & 0xFF);
		bytes[0] = (byte) (value >> 24 & 0xFF);
	}

	public static void writeIntLE(int value, byte[] bytes, int offset) {
		bytes[offset] = (byte) (value & 0xFF);
		bytes[offset + 1] = (byte) (value >> 8 & 0xFF);
		bytes[offset + 2] = (byte) (value >> 16 & 0xFF);
		bytes[offset + 3] = (byte) (value >> 24 & 0xFF);
	}

	public static boolean testBit(byte value, int i) {

		return ((byte) (value >>> i) & 1) == 1;

	}

	/**
	 * For 11 it prints the bits 0 0 0 0 1 0 1 1, then 75 twice for setting and flipping bit 6,
	 * then false, then 0 1 3 as the positions of the set bits.
	 */
	public static void printBitDemo(String[] args) {

		byte byte10 = (byte) 11;
		//0000 1011

		for (byte i = 7; i >= 0; i--) {
			System.out.printf("%d ", getBit(byte10, i));
		}

		byte byte11 = 11;
		System.out.println("\n" + setBitValue(byte11, 6, (byte) 1));

		System.out.println(flipBit(byte10, 6));

		System.out.println(testBit(byte10, 6));

		for (byte i = 0; i < 8; i++) {
			if (testBit(byte10, i)) {
				System.out.printf("%d ", i);
			}
		}

	}

	public static int makeShort(int high, int low) {
		return (high << 8) | (low & 0xFF);
	}

	public static byte flipBit(byte value, int i) {
		return (byte) (value ^ (byte) (1 << i));

	}

	/**
	 * ret[0] holds bits 0-15 and ret[1] bits 16-31, so 0x12345678L gives {0x5678, 0x1234}; bits
	 * above 31 are dropped.
	 */
	public static short[] splitToShorts(Long input) {
		final short[] ret = new short[2];
		ret[0] = (short) (input & 0xFFFFL);
		ret[1] = (short) ((input & 0xFFFF0000L) >> 16);
		return ret;
	}

	public static int[] splitToInts(Long input) {
		int[] ret = new int[2];
		ret[0] = (int) (input & 0xFFFFFFFFL);
		ret[1] = (int) ((input & 0xFFFFFFFF00000000L) >> 32);
		return ret;
	}

	/**
	 * Only val == 1 sets the bit and any other value clears it, whereas setBitValue sets it for
	 * any positive val.
	 */
	public static int setBit(int num, int i, int val) {
		int bit = 1 << i;
		return val == 1 ? num | bit : num & (~bit);

	}

	public static byte setBitValue(byte num, int i, byte val) {
		byte bit = (byte) (1 << i);
		// 例如 bit = 0000 0000 0000 0000 0000 0000 0000 0100 (现在 i = 2)
		return (byte) (val > 0 ? num | bit : num & (~bit));
	}

	public static void writeShortLE(short value, byte[] bytes, int offset) {
		bytes[offset] = (byte) (value & 0xFF);
		bytes[offset + 1] = (byte) ((value >> 8) & 0xFF);

	}
}
