/*
 * Holds the fixed index of the text as parallel static tables. Surah names and ayah counts share
 * one 0-based surah index, while the juz table stores its starts as 1-based surah and ayah
 * numbers. The getters read these tables directly, and getJuz adds 1 to a 0-based position before
 * comparing it with the juz starts. AyahLengths and SurahOffsets size their per-surah arrays from
 * getSurahCount and getAyahCount, so names and ayahCounts must stay the same length and in the
 * same order.
 */
package com.zalsaro.abc.alqurankids.offsets;

/**
 * Surah names, ayah counts and juz boundaries; surahs, ayahs and juz are counted from 0.
 */
public class QuranIndex
{
	private final static String [] names = {"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa'", "Al-Ma'idah",
		"Al-An'am", "Al-A'raf", "Al-Anfal", "At-Taubah", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim", "Al-Hijr",
		"An-Nahl", "Al-Isra'", "Al-Kahfi", "Maryam", "Taha", "Al-Anbiya'", "Al-Hajj", "Al-Mu'minun", "An-Nur",
		"Al-Furqan", "Asy-Syu'ara'", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum", "Luqman", "As-Sajdah",
		"Al-Ahzab", "Saba'", "Fatir", "Yasin", "As-Saffat", "Sad", "Az-Zumar", "Gafir", "Fussilat", "Asy-Syura",
		"Az-Zukhruf", "Ad-Dukhan", "Al-Jasiyah", "Al-Ahqaf", "Muhammad", "Al-Fath", "Al-Hujurat", "Qaf",
		"Az-Zariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadilah",
		"Al-Hasyr", "Al-Mumtahanah", "As-Saff", "Al-Jumu'ah", "Al-Munafiqun", "At-Tagabun", "At-Talaq",
		"At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn", "Al-Muzzammil",
		"Al-Muddassir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba'", "An-Nazi'at", "'Abasa", "At-Takwir",
		"Al-Infitar", "Al-Mutaffifin", "Al-Insyiqaq", "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Gasyiyah", "Al-Fajr",
		"Al-Balad", "Asy-Syams", "Al-Lail", "Ad-Duha", "Asy-Syarh", "At-Tin", "Al-'Alaq", "Al-Qadr",
		"Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takasur", "Al-'Asr", "Al-Humazah",
		"Al-Fil", "Quraisy", "Al-Ma'un", "Al-Kausar", "Al-Kafirun", "An-Nasr", "Al-Lahab", "Al-Ikhlas",
		"Al-Falaq", "An-Nas"
	};

	private final static int [] ayahCounts = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99,
		128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
		54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30,
		52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8,
		8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
	};

	/**
	 * The first ayah of each juz as 1-based "surah, ayah" pairs, e.g. juz 2 starts at 2:142.
	 */
	private final static int [][] juzStarts = {{1, 1}, {2, 142}, {2, 253}, {3, 93}, {4, 24}, {4, 148}, {5, 82},
		{6, 111}, {7, 88}, {8, 41}, {9, 93}, {11, 6}, {12, 53}, {15, 1}, {17, 1}, {18, 75}, {21, 1}, {23, 1},
		{25, 21}, {27, 56}, {29, 46}, {33, 31}, {36, 28}, {39, 32}, {41, 47}, {46, 1}, {51, 31}, {58, 1}, {67, 1},
		{78, 1}
	};

	public static int getSurahCount()
	{
		return names.length;
	}

	public static String getSurahName(int surah)
	{
		// There is no range check: a surah outside 0 to getSurahCount() - 1 throws
		// ArrayIndexOutOfBoundsException, and getAyahCount behaves the same way.
		return names[surah];
	}

	public static int getAyahCount(int surah)
	{
		return ayahCounts[surah];
	}

	public static int getJuzCount()
	{
		return juzStarts.length;
	}

	public static int getJuz(int surah, int ayah)
	{
		// Walks back from the last juz to the first one whose start is not after the given
		// position. Juz 0 is the floor, so any earlier position ends there. For surah 1, ayah 141
		// (2:142), the loop steps back past {2, 253}, since 142 < 253, and stops at {2, 142},
		// returning 1. Ayah 140 (2:141) also falls below that start and returns 0.
		int juz = juzStarts.length - 1;
		while (juz > 0 && (surah + 1 < juzStarts[juz][0] || (surah + 1 == juzStarts[juz][0] && ayah + 1 < juzStarts[juz][1])))
		{
			juz--;
		}
		return juz;
	}
}
