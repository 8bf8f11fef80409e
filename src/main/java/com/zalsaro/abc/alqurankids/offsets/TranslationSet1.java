package com.zalsaro.abc.alqurankids.offsets;

/**
 * The English translation, read from the assets.
 */
public interface TranslationSet1
{
	public final static String [][] verses = VerseAssets.load("quran_en.json", "translation");
}
