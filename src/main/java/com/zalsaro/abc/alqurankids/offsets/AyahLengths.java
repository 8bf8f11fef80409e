package com.zalsaro.abc.alqurankids.offsets;

/**
 * Byte length of each ayah in its surah's sound file: the file holds its ayahs in order, each
 * FileSizes.sizes[surah] / n bytes long (n its ayah count), the last one taking the remainder.
 */
public class AyahLengths
{
	public final static int [][] values = new int[QuranIndex.getSurahCount()][];

	static
	{
		for (int s = 0; s < values.length; s++)
		{
			int n = QuranIndex.getAyahCount(s);
			values[s] = new int[n];
			for (int a = 0; a < n; a++)
			{
				values[s][a] = FileSizes.sizes[s] / n;
			}
			values[s][n - 1] += FileSizes.sizes[s] % n;
		}
	}
}
