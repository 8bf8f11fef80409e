package com.zalsaro.abc.alqurankids.offsets;

/**
 * The Uthmani Arabic text, read from the assets.
 */
public interface ArabicText
{
	public final static String [][] verses = VerseAssets.load("quran.json", "text");
}
