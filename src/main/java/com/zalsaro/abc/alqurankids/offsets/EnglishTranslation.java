package com.zalsaro.abc.alqurankids.offsets;

/**
 * The English translation, read from the assets.
 */
public interface EnglishTranslation
{
	public final static String [][] verses = VerseAssets.load("quran_en.json", "translation");
}
