/*
 * Holds the lesson table as two parallel constant arrays: the lesson at index i has the title
 * titles[i] and the passage verseRanges[i]. Both arrays hold 42 entries in the same order. Adding,
 * removing or reordering a lesson therefore means editing both arrays at the same position, or
 * titles and ranges fall out of step.
 */
package com.zalsaro.abc.alqurankids.offsets;

public interface Lessons 
{
	public final static String [] titles = {"Perintah Puasa Ramadhan",
	   "Perintah Untuk Bersedekah",
	   "Pahala dan Manfaat Orang Bersedekah",
	   "Langit dan Bumi Adalah Milik Allah",
	   "Ketuhanan Allah",
	   "Bertaqwalah dengan Sebenar-benar Taqwa",
	   "Umat Islam adalah Umat Terbaik",
	   "Segera Mencari Ampunan Allah",
	   "Ciri-ciri Ulul Albab",
	   "Pernikahan",
	   "Berwudhu\u2019",
	   "Konsep Balasan Kebaikan",
	   "Rasulullah SAW",
	   "Al-Qur\u2019an itu Berbahasa Arab",
	   "Bersyukur",
	   "Metode Berdakwah",
	   "Kisah Isra\u2019",
	   "Perintah Tahajjud",
	   "Fungsi Al-Qur\u2019an",
	   "Amalan yang Membawa Kerugian",
	   "Ciri Orang-orang Mu\u2019min yang Bahagia",
	   "Allah adalah Cahaya",
	   "Ciri Ibadur Rahman",
	   "Kabar Kehancuran Romawi",
	   "Nasehat untuk Anak",
	   "Rasulullah SAW Merupakan Suri Teladan Bagi Manusia",
	   "Muhammad adalah Manusia yang Dipilih Menjadi Nabi dan Rasulullah",
	   "Perintah bertaqwa kepada Allah",
	   "Manusia Diciptakan dari Nutfah",
	   "Dialog Allah dan Malaikat Sebelum Penciptaan Manusia",
	   "Potret Orang Kafir di Akherat",
	   "Istiqomah",
	   "Kemenangan",
	   "Muhammad adalah Rasulullah",
	   "Etika Berinteraksi dengan Rasulullah",
	   "Keutamaan Orang yang Beriman dan Berilmu",
	   "Bekal untuk Akhirat",
	   "Perdagangan Terbaik",
	   "Shalat Jum\u2019at",
	   "Jangan Lalai",
	   "Musibah",
	   "Perintah untuk Bertaubat yang Nasuha"
	};
	
	/**
	 * Each entry reads chapter, colon, then first and last verse. For example, 2:183-186 covers
	 * the four verses 183 through 186 and belongs to titles[0].
	 */
	public final static String [] verseRanges = {"2:183-186", "2:254-257", "2:261-265", "2:283-286",
		"3:18-20", "3:102-108", "3:110-115", "3:133-136", "3:190-194", "4:1-6", "5:6-9", "6:159-165",
		"9:128-129", "12:1-6", "14:5-8", "16:125-128", "17:1-10", "17:78-85", "18:1-13", "18:102-110",
		"23:1-16", "24:35-38", "25:72-77", "30:1-11", "31:12-19", "33:21-24", "33:40-48", "33:70-73",
		"36:77-83", "38:71-88", "39:71-74", "41:30-35", "48:1-6", "48:27-29", "49:1-6", "58:9-11",
		"59:18-24", "61:10-14", "62:9-11", "63:9-11", "64:11-18", "66:8-12"
	};
}
