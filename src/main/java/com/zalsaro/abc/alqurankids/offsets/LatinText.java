package com.zalsaro.abc.alqurankids.offsets;

/**
 * The text in Latin letters, read from the assets' transliteration.
 */
public interface LatinText
{
	public final static String [][] verses = VerseAssets.load("quran_transliteration.json", "transliteration");
}
