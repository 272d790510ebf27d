/*
 * Stand-in for the maker's engine layer: the language setting and the resource folders.
 */
package com.brivavan.engine;

public class Sys {
	public static int lan;
	private static int supported;

	public static String defRoot = "level/", spriteRoot = "sprite/", soundRoot = "sound/", particleRoot = "particle/";

	static void setRoot(String root) {
		defRoot = root + "level/";
		spriteRoot = root + "sprite/";
		soundRoot = root + "sound/";
		particleRoot = root + "particle/";
	}

	/** The one language the texts exist in. */
	public static void setSupportedLanguage(int language) {
		supported = language;
	}

	public static boolean isSupported(int language) {
		return language == supported;
	}

	public static int getDefaultLanguage() {
		return supported;
	}

	public static void setLanguage(int language) {
		lan = language;
	}
}
