package com.zalsaro.abc.alqurankids.offsets;

/**
 * The Indonesian translation, read from the assets.
 */
public interface IndonesianTranslation
{
	public final static String [][] verses = VerseAssets.load("quran_id.json", "translation");
}
