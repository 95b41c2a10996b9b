/*
 * Holds process-wide state for the greeting screens as public static fields: server endpoint
 * addresses, fixed lists of sticker image addresses, slots for sticker lists and names, the last
 * greetings JSON and grid adapter, a grid column count and a download queue. The class runs no
 * logic of its own. Callers read and assign the fields directly, so whichever code writes a field
 * last decides what every later reader sees. Fields without an initializer start as null and stay
 * null until some code assigns them, so readers must handle that case. None of the fields is
 * final, so a reassignment anywhere changes the value for the whole process.
 */
package com.evlato.greetings_celebrations;

import java.util.ArrayList;

import org.json.JSONArray;

import com.menu.greetings2.GreetingGridAdapter;

public class AppSettings {
	/**
	 * Has no initializer, so it is null until assigned; unlike the endpoint fields below, it holds
	 * no default address.
	 */
	public static String currentUrl;
	/**
	 * The title of the greeting grid opened last, set by each grid screen.
	 */
	public static String categoryTitle;
	/**
	 * Four category slots declared in one statement. All four start as null rather than as empty
	 * lists, so a reader must check for null or wait until some code assigns them.
	 */
	public static ArrayList<String> loveStickerList,emotionStickerList,textStickerList,otherStickerList;
	/**
	 * Name arrays for the same four categories, also null until assigned. Nothing ties their
	 * lengths to the matching lists or to the fixed URL arrays below, so code that indexes them
	 * together must keep the lengths equal itself.
	 */
	public static String[] loveStickerNames,emotionStickerNames,textStickerNames,otherStickerNames;
	
	/**
	 * Each endpoint address is split across two literals that join into one string. Because it is
	 * a plain public static field, reassigning it affects only reads that happen afterwards.
	 */
	public static String createGreetingUrl = "http://www.greetings-app.example/"
			+ "android/greeting/create_new_greeting.php";
	
/**
 * The four occasion endpoints share one host and folder and differ only in the script name, so
 * another occasion would follow the same two-literal form.
 */
public static String newYearGreetingUrl = "http://www.greetings-app.example/"
			+ "android/greeting/new_year_greeting.php";
	
	public static String valentineGreetingUrl = "http://www.greetings-app.example/"
			+ "android/greeting/valentine_greeting.php";
	
	public static String diwaliGreetingUrl="http://www.greetings-app.example/"
			+ "android/greeting/diwali_greeting.php";
	
	public static String christmasGreetingUrl="http://www.greetings-app.example/"
			+ "android/greeting/christmas_greeting.php";
	
	/**
	 * One listing endpoint per sticker category, matching the four list, name and URL-array groups
	 * in this class.
	 */
	public static String loveStickersUrl = "http://www.greetings-app.example/"
			+ "android/greeting/g_love_stickers.php";
	public static String emotionStickersUrl = "http://www.greetings-app.example/"
			+ "android/greeting/g_emotion_stickers.php";
	public static String textStickersUrl = "http://www.greetings-app.example/"
			+ "android/greeting/g_text_stickers.php";
	public static String otherStickersUrl = "http://www.greetings-app.example/"
			+ "android/greeting/g_other_stickers.php";
	
	/**
	 * Set to null explicitly and stays null until some code assigns parsed greetings, so readers
	 * must check it before calling length() or get().
	 */
	public static JSONArray greetingsJson = null;
	/**
	 * Its type is the GreetingGridAdapter imported from com.menu.greetings2, not the same-named
	 * class in this package; it is null until assigned.
	 */
	public static GreetingGridAdapter greetingEntry;
	
	/**
	 * Thirteen fixed love sticker addresses. The number after the last underscore in each file
	 * name runs from 1 to 13 in array order, so index i holds the file ending in i + 1.
	 */
	public static String[] loveStickerUrls = {"http://www.greetings-app.example/android/greeting/g_love_stickers/love_18_1.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_20_2.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_21_3.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_17_4.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_19_5.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_16_6.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_23_7.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_22_8.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_24_9.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_25_10.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_26_11.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_27_12.png",
												"http://www.greetings-app.example/android/greeting/g_love_stickers/love_28_13.png"};
	/**
	 * Ten fixed emotion sticker addresses that follow the same ordering rule: index 0 ends in _1
	 * and index 9 ends in _10.
	 */
	public static String[] emotionStickerUrls = {"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_21_1.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_20_2.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_19_3.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_18_4.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_16_5.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_17_6.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_23_7.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_24_8.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_22_9.png",
												"http://www.greetings-app.example/android/greeting/g_emotion_stickers/smily_25_10.png"};
	
	/**
	 * Thirteen fixed text sticker addresses. The last number again equals the array index plus
	 * one, while the middle numbers are not in order.
	 */
	public static String[] textStickerUrls = {"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_16_1.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_17_2.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_22_3.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_23_4.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_24_5.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_18_6.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_25_7.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_21_8.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_26_9.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_20_10.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_27_11.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_28_12.png",
											"http://www.greetings-app.example/android/greeting/g_text_stickers/mix_19_13.png"};
	/**
	 * Sixty fixed addresses, the largest group. Some middle numbers repeat, such as mix_18 at
	 * positions 16 and 28, so only the whole file name, not the middle number, tells two stickers
	 * apart.
	 */
	public static String[] otherStickerUrls = {"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_3_1.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_5_2.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_1_3.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_2_4.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_6_5.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_7_6.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_8_7.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_9_8.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_10_9.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_11_10.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_12_11.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_13_12.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_14_13.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_15_14.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_17_15.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_18_16.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_19_17.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_16_18.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_20_19.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_21_20.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_22_21.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_25_22.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_24_23.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_26_24.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_23_25.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_27_26.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_4_27.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_18_28.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_28_29.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_16_30.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_20_31.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_17_32.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_19_33.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_21_34.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_24_35.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_23_36.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_26_37.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_28_38.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_29_39.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_22_40.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_25_41.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_27_42.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_31_43.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_36_44.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_33_45.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_34_46.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_35_47.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_30_48.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_40_49.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_39_50.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_32_51.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_37_52.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_42_53.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_43_54.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_46_55.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_44_56.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_41_57.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_38_58.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_45_59.png",
"http://www.greetings-app.example/android/greeting/g_other_stickers/mix_47_60.png"
};
	
	/**
	 * Starts at 3. Because it is static and non-final, a change made by one screen applies to
	 * every later reader.
	 */
	public static int gridColumns = 3;
	/**
	 * The only collection created up front, so it starts empty rather than null. ArrayList is not
	 * thread-safe, so code that adds or removes entries from more than one thread must coordinate
	 * access itself.
	 */
	public static ArrayList<String> downloadQueue= new ArrayList<String>();
	
}
