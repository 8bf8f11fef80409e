package com.zalsaro.abc.alqurankids.offsets;

/**
 * Byte offset of each ayah in its surah's sound file, the sum of the AyahLengths before it.
 */
public class SurahOffsets
{
	public final static int [][] ayahOffsets = new int[QuranIndex.getSurahCount()][];

	static
	{
		for (int s = 0; s < ayahOffsets.length; s++)
		{
			ayahOffsets[s] = new int[QuranIndex.getAyahCount(s)];
			for (int a = 1; a < ayahOffsets[s].length; a++)
			{
				ayahOffsets[s][a] = ayahOffsets[s][a - 1] + AyahLengths.values[s][a - 1];
			}
		}
	}
}
