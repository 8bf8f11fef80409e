/*
 * Loads one string field of every ayah from a JSON array in the app's assets into a surah-by-ayah
 * table, which the text and translation interfaces assign to their static fields.
 */
package com.zalsaro.abc.alqurankids.offsets;

import com.zalsaro.abc.alqurankids.MainActivity;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads one field of every ayah from a quran-json file among the assets, as verses[surah][ayah].
 */
class VerseAssets
{
	static String [][] load(String fileName, String field)
	{
		try
		{
			// MainActivity.appContext must already be set when the first of those fields is read.
			InputStream input = MainActivity.appContext.getAssets().open("quran/" + fileName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[65536];
			int readSize;
			while ((readSize = input.read(buffer)) >= 0)
			{
				output.write(buffer, 0, readSize);
			}
			input.close();
			JSONArray surahs = new JSONArray(output.toString("UTF-8"));
			String [][] verses = new String[surahs.length()][];
			for (int s = 0; s < verses.length; s++)
			{
				JSONArray ayahs = surahs.getJSONObject(s).getJSONArray("verses");
				verses[s] = new String[ayahs.length()];
				for (int a = 0; a < verses[s].length; a++)
				{
					verses[s][a] = ayahs.getJSONObject(a).getString(field);
				}
			}
			return verses;
		}
		catch (Exception e)
		{
			// Any failure, from a missing file to a missing field, becomes an
			// IllegalStateException. Raised from an interface's field initializer, it reaches the
			// caller as an ExceptionInInitializerError.
			throw new IllegalStateException("Cannot read " + fileName, e);
		}
	}
}
