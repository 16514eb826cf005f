/*
 * Computes an Adler-32 checksum over a byte range, continuing from an earlier checksum value. The
 * low 16 bits of that value are the running byte sum s1 and the high 16 bits are s2, the sum of
 * the successive s1 values. Null data returns 1, the Adler-32 starting value.
 */
package com.tallatix.android.view.readbook.checksum;

final class Adler32Checksum
{
  private static final int MOD_ADLER = 65521;
  /**
   * Standard Adler-32 bound: the largest number of bytes that can be added before the sums must be
   * reduced modulo 65521.
   */
  private static final int NMAX = 5552;

  long update(long adler, byte[] data, int offset, int length)
  {
    long result;
    if (data == null)
    {
      result = 1L;
    }
    else
    {
      long s1 = adler & 0xFFFF;
      long s2 = (adler >> 16 & 0xFFFF);
      while (length > 0)
      {
        int chunk;
        if (length < NMAX)
          chunk = length;
        else
          chunk = NMAX;
        length -= chunk;
        // Loop unrolled over 16 bytes; each byte is masked to 0..255 before it is added.
        for (; chunk >= 16; chunk -= 16)
        {
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
          s1 += (255 & data[offset++]);
          s2 += s1;
        }
        // Handles the bytes left over from the 16-byte groups.
        while (chunk != 0)
        {
          chunk -= 1;
          s1 += (255 & data[offset++]);
          s2 += s1;
        }
        s1 %= MOD_ADLER;
        s2 %= MOD_ADLER;
      }
      // Example: update(1, {'a'}) gives s1 = 1 + 97 = 98 and s2 = 98, so the result is 98 << 16 |
      // 98 = 0x00620062.
      result = s2 << 16 | s1;
    }
    return result;
  }
}
