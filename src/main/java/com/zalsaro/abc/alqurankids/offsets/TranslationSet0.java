package com.zalsaro.abc.alqurankids.offsets;

/**
 * The Indonesian translation, read from the assets.
 */
public interface TranslationSet0
{
	public final static String [][] verses = VerseAssets.load("quran_id.json", "translation");
}
