package gov.daltedor.io.fortran;

/**
 * Byte conversions shared by FortranBinaryReader and FortranBinaryWriter. Arrays are in big-endian
 * order, Java's own; reverseByteOrder gives the little-endian order.
 */
public class FortranBinaryInfo
{
  /**
   * Character for each unsigned byte value, so ascii[b] is the character the byte b stands for.
   */
  public static final char[] ascii = new char[256];

  static
  {
    for (int i = 0; i < ascii.length; i++) {
      ascii[i] = (char)i;
    }
  }

  /**
   * Index of the character in the ascii table, or -1 when it has no one-byte form.
   */
  public static int findCharacter(char c)
  {
    // ascii[i] equals i, so this returns c's own code for codes below 256 and -1 for all others.
    for (int i = 0; i < ascii.length; i++) {
      if (ascii[i] == c) {
        return i;
      }
    }
    return -1;
  }

  public static byte[] byteArrayForInt(int integer)
  {
    byte[] b = new byte[4];
    for (int i = 0; i < b.length; i++) {
      // Most significant byte first: 258 gives {0, 0, 1, 2}.
      b[i] = (byte)(integer >>> (8 * (b.length - 1 - i)));
    }
    return b;
  }

  public static byte[] byteArrayForLong(long l)
  {
    byte[] b = new byte[8];
    for (int i = 0; i < b.length; i++) {
      b[i] = (byte)(l >>> (8 * (b.length - 1 - i)));
    }
    return b;
  }

  public static int intForByteArray(byte[] b)
  {
    int answer = 0;
    for (int i = 0; i < 4; i++) {
      // Masking with 0xFF stops sign extension of negative bytes. Only the first four bytes are
      // read, and a shorter array throws.
      answer = (answer << 8) | (b[i] & 0xFF);
    }
    return answer;
  }

  public static long longForByteArray(byte[] b)
  {
    long answer = 0;
    for (int i = 0; i < 8; i++) {
      answer = (answer << 8) | (b[i] & 0xFF);
    }
    return answer;
  }

  public static byte[] reverseByteOrder(byte[] b)
  {
    byte[] reversed = new byte[b.length];
    for (int i = 0; i < b.length; i++) {
      reversed[i] = b[b.length - 1 - i];
    }
    return reversed;
  }
}
