/*
 * Enumerates the languages the dictionary knows. Each has a three-letter abbreviation, an int
 * value, a CPen value and a FontFix value. A static table indexes the constants by value for
 * fromInt. fromAbbr3 searches them by abbreviation, and getFont chooses a font name or null from
 * the language, the platform level, the store and a device check.
 */
package com.jaldeno.dictionary;

import android.os.Build;
import android.util.SparseArray;

public enum eLang
{
	LANG_NEUTRAL ("", 0),
	LANG_AFRIKAANS ("AFR", 0x36, 0x1),
	LANG_ALBANIAN ("ALB", 0x1c, 0x2),
	LANG_ARABIC ("ARA", 0x1, 0x24, 0x7),
	LANG_ARMENIAN ("ARM", 0x2b, 0x24),
	LANG_ASSAMESE("ASS", 0x4d),
	LANG_AZERI ("AZE", 0x2c, 0x24, 0xd),
	LANG_BASQUE ("BAS", 0x2d, 0x3),
	LANG_BELARUSIAN ("BEL", 0x23, 0x6),
	LANG_BENGALI("BEN", 0x45),
	LANG_BULGARIAN ("BUL", 0x2, 0x5),
	LANG_CATALAN("CAT", 0x3, 0x7),
	LANG_CHINESE ("CHI", 0x4, 0x41),
	LANG_CROATIAN ("CRO", 0x1a, 0xa),
	LANG_CZECH ("CZE", 0x5, 0xb),
	LANG_DANISH("DAN", 0x6, 0xc),
	LANG_DUTCH ("DUT", 0x13, 0xd),
	LANG_ENGLISH ("ENG", 0x9, 0xf),
	LANG_ESTONIAN ("EST", 0x25, 0x10),
	LANG_FAEROESE("FAE", 0x38),
	LANG_FARSI ("FAR", 0x29, 0x24, 0xa),
	LANG_FINNISH ("FIN", 0xb, 0x10),
	LANG_FRENCH ("FRE", 0xc, 0x13),
	LANG_GEORGIAN ("GEO", 0x37, 0x24, 0xd),
	LANG_GERMAN ("DEU", 0x7, 0x14),
	LANG_GREEK ("GRE", 0x8, 0x16),
	LANG_GUJARATI("GUJ", 0x47),
	LANG_HEBREW ("HEB", 0xd, 0x24, 0x7),
	LANG_HINDI ("HIN", 0x39),
	LANG_HUNGARIAN ("HUN", 0xe, 0x18),
	LANG_ICELANDIC ("ICE", 0xf, 0x19),
	LANG_INDONESIAN ("IND", 0x21, 0x1a),
	LANG_ITALIAN ("ITA", 0x10, 0x1c),
	LANG_JAPANESE ("JAP", 0x11),
	LANG_KANNADA("KAN", 0x4b),
	LANG_KASHMIRI("KAS", 0x60),
	LANG_KAZAK ("KAZ", 0x3f, 0x24, 0xd),
	LANG_KONKANI("KON", 0x57),
	LANG_KOREAN ("KOR", 0x12, 0x44),
	LANG_LATVIAN ("LAV", 0x26, 0x1f),
	LANG_LITHUANIAN ("LIT", 0x27, 0x20),
	LANG_MACEDONIAN ("MAC", 0x2f, 0x21),
	LANG_MALAY ("MAL", 0x3e, 0x22),
	LANG_MALAYALAM("MLM", 0x4c),
	/**
	 * Shares MLT with LANG_MALTESE; because it is declared first, fromAbbr3("mlt") returns this
	 * constant.
	 */
	LANG_MANIPURI("MLT", 0x58),
	LANG_MARATHI("MAR", 0x4e),
	LANG_NEPALI("NEP", 0x61),
	LANG_NORWEGIAN ("NOR", 0x14, 0x27),
	LANG_ORIYA("ORI", 0x48),
	LANG_POLISH ("POL", 0x15, 0x2b),
	LANG_PORTUGUESE ("POR", 0x16, 0x2c),
	LANG_PUNJABI("PUN", 0x46),
	LANG_ROMANIAN ("ROM", 0x18, 0x30),
	LANG_RUSSIAN ("RUS", 0x19, 0x31),
	LANG_SANSKRIT("SAN", 0x4f),
	/**
	 * Shares value 0x1a with LANG_CROATIAN. The later constant overwrites the earlier one in the
	 * lookup table, so fromInt(0x1a) returns LANG_SERBIAN.
	 */
	LANG_SERBIAN ("SRB", 0x1a),
	LANG_SINDHI("SIN", 0x59),
	LANG_SLOVAK ("SLO", 0x1b, 0x34),
	LANG_SLOVENIAN ("SLV", 0x24, 0x35),
	LANG_SPANISH ("SPA", 0xa, 0x36),
	LANG_SWAHILI ("SWA", 0x41, 0x37),
	LANG_SWEDISH ("SWE", 0x1d, 0x38),
	LANG_TAMIL("TAM", 0x49),
	LANG_TATAR ("TAT", 0x44, 0x3a, 0xd),
	LANG_TELUGU("TEL", 0x4a),
	LANG_THAI ("THA", 0x1e),
	LANG_TURKISH ("TUR", 0x1f, 0x3b),
	LANG_UKRAINIAN ("UKR", 0x22, 0x3c),
	LANG_URDU ("URD", 0x20),
	LANG_UZBEK ("UZB", 0x43),
	LANG_VIETNAMESE ("VIE", 0x2a, 0x24, 0xa),
	LANG_UNKNOWN("", 0xff),
	LANG_PUSHTO("PUS", 0x17),
	LANG_DARI("DAR", 0x28),
	LANG_BOSNIAN("BOS", 0x2e),
	LANG_YIDDISH ("YID", 0x30, 0x3e),
	/**
	 * Shares CRO with LANG_CROATIAN, so fromAbbr3 never returns this constant; fromInt(0x31)
	 * reaches it.
	 */
	LANG_CROATIAN_LATIN ("CRO", 0x31),
	/**
	 * All four JAP constants share one abbreviation, so fromAbbr3("jap") returns LANG_JAPANESE.
	 * Only fromInt reaches the other three.
	 */
	LANG_JAPANESE_KANJI ("JAP", 0x32, 0x43),
	LANG_JAPANESE_KANA ("JAP", 0x33, 0x43),
	LANG_JAPANESE_ROMANJI ("JAP", 0x34),
	LANG_TAGALOG ("TGL", 0x35, 0x39),
	LANG_CREOLE("HAT", 0x3a),
	LANG_SERBIAN_LATIN("SRL", 0x42),
	LANG_KYRGYZ("KIR", 0x40),
	LANG_MONGOLIAN ("MON", 0x50, 0x24, 0xd),
	LANG_GALICIAN ("GLG", 0x56),
	LANG_SYRIAC ("", 0x5a),
	LANG_DIVEHI("", 0x65),
	
	LANG_ACHINESE ("ACE", 0x70),
	LANG_AKAN ("AKA", 0x71, 0x24, 0xd),
	LANG_ALABAMA ("AKZ", 0x72, 0x24, 0xd),
	LANG_AYMARA ("AYM", 0x73),
	LANG_BALINESE ("BAN", 0x74),
	LANG_BARI ("BFA", 0x75),
	LANG_BATAK ("BYA", 0x76),
	LANG_BIKOL ("BIK", 0x77),
	LANG_BRETON ("BRE", 0x78, 0x4),
	LANG_BUGINESE ("BUG", 0x79),
	LANG_CEBUANO ("CEB", 0x7a),
	LANG_CHOCTAW ("CHO", 0x7b, 0x24, 0xd),
	LANG_CHORTI ("CAA", 0x7c),
	LANG_CHUANG ("ZHA", 0x7d),
	LANG_DAKOTA("DAK", 0x7e),
	LANG_DYERMA ("DJE", 0x7f),
	LANG_EFIK ("EFI", 0x80),
	LANG_ESPERANTO ("EPO", 0x81),
	LANG_EWE ("EWE", 0x82, 0x24, 0xd),
	LANG_FANG ("FAN", 0x83),
	LANG_FIJIAN ("FIJ", 0x84),
	LANG_FOOCHOW ("CDO", 0x85),
	LANG_FRISIAN ("FRY", 0x86),
	LANG_FULANI ("FUL", 0x87, 0x24, 0xd),
	LANG_GAN ("GAN", 0x88),
	LANG_GANDA ("LUG", 0x89),
	LANG_GUARANI ("GRN", 0x8a, 0x24, 0xd),
	LANG_HAINANESE ("NAN", 0x8b),
	LANG_HAUSA ("HAU", 0x8c, 0x24, 0xd),
	LANG_HILIGAYNON ("HIL", 0x8d),
	LANG_HMONG ("HMN", 0x8e),
	LANG_HUNANESE ("HSN", 0x8f),
	LANG_IGBO ("IBO", 0x90),
	LANG_ILOCANO ("ILO", 0x91),
	LANG_JAVANESE ("JAV", 0x92),
	LANG_KALENJIN ("KLN", 0x93),
	LANG_KAMBA ("KAM", 0x94),
	LANG_KAQCHIKEL ("CAK", 0x95),
	LANG_KAREN ("KAR", 0x96),
	LANG_KIKUYU ("KIK", 0x97),
	LANG_KINYARWANDA ("KIN", 0x98),
	LANG_KISII ("GUZ", 0x99),
	LANG_KUSAAL ("KUS", 0x9a, 0x24, 0xd),
	LANG_LATIN ("LAT", 0x9b),
	LANG_LINGALA ("LIN", 0x9c),
	LANG_LUO ("LUO", 0x9d),
	LANG_MADURESE ("MAD", 0x9e),
	LANG_MAKASSAR ("MAK", 0x9f),
	LANG_MALTESE ("MLT", 0xa0, 0x24, 0xd),
	LANG_MANADO ("XMM", 0xa1),
	LANG_MAORI ("MRI", 0xa2, 0x19),
	LANG_MAPUDUNGUN ("ARN", 0xa3),
	LANG_MAASAI ("MAS", 0xa4),
	LANG_MEDANESE ("MED", 0xa5),
	LANG_MINANGKABAU ("MIN", 0xa6),
	LANG_NAVAJO ("NAV", 0xa7, 0x24, 0xd),
	LANG_NDEBELE ("", 0xa8),
	LANG_NINGLISH ("NIN", 0xa9),
	LANG_NYANJA ("NYA", 0xaa),
	LANG_OJIBWA ("OJI", 0xab),
	LANG_PANAY ("", 0xac),
	LANG_PAPIAMENTO ("PAP", 0xad),
	LANG_PROVENCAL ("PRV", 0xae),
	LANG_QUECHUA ("QUE", 0xaf),
	LANG_ROMANSH ("ROH", 0xb0),
	LANG_RUNASIMI ("QXN", 0xb1),
	LANG_RUNDI ("RUN", 0xb2),
	LANG_SANGO ("SAG", 0xb3),
	LANG_SARA ("SRE", 0xb4),
	LANG_SCOTS ("SCO", 0xb5),
	LANG_SEPEDI ("NSO", 0xb6),
	LANG_SHONA ("SNA", 0xb7),
	LANG_SICHUANESE ("CMN", 0xb8),
	LANG_SIDAMO ("SID", 0xb9),
	LANG_SOMALI ("SOM", 0xba),
	LANG_SOTHO ("SOT", 0xbb),
	LANG_SUNDANESE ("SUN", 0xbc),
	LANG_SWATI ("SSW", 0xbd),
	LANG_TEOCHEW ("TEC", 0xbe),
	LANG_TESO ("TEO", 0xbf),
	LANG_TSONGA ("TSO", 0xc0),
	LANG_TSWANA ("TSN", 0xc1),
	LANG_TUMBUKA ("TUM", 0xc2),
	LANG_TURKMEN ("TUK", 0xc3),
	LANG_VENDA ("VEN", 0xc4),
	LANG_WINNEBAGO ("WIN", 0xc5),
	LANG_WOLOF ("WOL", 0xc6),
	LANG_XHOSA ("XHO", 0xc7),
	LANG_YAO ("YAO", 0xc8),
	LANG_YOLNGU ("AUS", 0xc9, 0x24, 0xd),
	LANG_YUCATEC ("YUA", 0xca),
	LANG_ZULU ("ZUL", 0xcb),

	LANG_GAGAUZ ("GAG", 0xcc),
	LANG_KARAKALPAK ("KAA", 0xcd),
	LANG_KASHUBIAN ("CSB", 0xce),
	LANG_LOMBARD ("LMO", 0xcf),
	LANG_SAMOAN ("SMO", 0xd0, 0x32),
	LANG_SILESIAN ("SZL", 0xd1),
	LANG_CRIMEAN ("CRH", 0xd2),

    LANG_TONGA ("TON", 0xd3, 0x24, 0xd),
    LANG_BASHKIR ("BAK", 0xd4, 0x24, 0xd),
    LANG_BURYAT  ("BUA", 0xd5, 0x24, 0xd),
    LANG_CHECHEN ("CHE", 0xd6, 0x8),
    LANG_CHUKCHI ("CKT", 0xd7, 0x24, 0xd),
    LANG_CHUVASH ("CHV", 0xd8, 0x24, 0xd),
    LANG_DUNGAN  ("DNG", 0xd9, 0x24, 0xd),
    LANG_ERZYA   ("MYV", 0xda),
    LANG_EVENKI  ("EVN", 0xdb, 0x24, 0xd),
    LANG_KHAKHAS ("KJH", 0xdc, 0x24, 0xd),
    LANG_KHANTY  ("KCA", 0xdd),
    LANG_KORYAK  ("KPY", 0xde, 0x24, 0xd),
    LANG_KRYMCHAK("JCT", 0xdf, 0x24, 0xd),
    LANG_KUMYK   ("KUM", 0xe0),
    LANG_MANSI   ("MNS", 0xe1, 0x24, 0xd),
    LANG_MARI    ("CHM", 0xe2, 0x24, 0xd),
    LANG_MOKSHA  ("MDF", 0xe3),
    LANG_NANAI   ("GLD", 0xe4),
    LANG_NIVKH   ("NIV", 0xe5, 0x24, 0xd),
    LANG_TAJIK   ("TGK", 0xe6, 0x24, 0xd),
    LANG_UIGHUR  ("UIG", 0xe7, 0x24, 0xd),
    LANG_YAKUT   ("SAH", 0xe8),
    LANG_KARAIM  ("KDR", 0xe9),
    LANG_KOMI    ("KOM", 0xea, 0x24, 0xd),
    LANG_KURDISH ("KUR", 0xeb),

	/**
	 * Shares ENG with LANG_ENGLISH, so it is reachable only through fromInt(0xec).
	 */
	LANG_ENGLISH_UNI ("ENG", 0xec),
    LANG_AMHARIC("AMH", 0xed, 0x24, 0xd);

	/**
	 * The three-letter code matched without regard to case by fromAbbr3. It can be empty or shared
	 * by several constants.
	 */
	public final String abbr3;
	/**
	 * Key of the lookup table used by fromInt.
	 */
	public final int value;
	public final int CPen;
	/**
	 * Compared with Build.VERSION.SDK_INT in getFont.
	 */
	public final int FontFix;
	
	/**
	 * Two-argument form: CPen defaults to 0x24 and FontFix to 4.
	 */
	eLang(String Str3, int val) {
		abbr3 = Str3;
		value = val;
		CPen = 0x24;
		FontFix = 4;
	}
	
	/**
	 * Three-argument form: FontFix defaults to 4.
	 */
	eLang(String Str3, int val, int pen) {
		abbr3 = Str3;
		value = val;
		CPen = pen;
		FontFix = 4;
	}
	
	eLang(String Str3, int val, int pen, int fix) {
		abbr3 = Str3;
		value = val;
		CPen = pen;
		FontFix = fix;
	}

	/**
	 * A raw SparseArray, so fromInt must cast what it returns.
	 */
	private static final SparseArray lookup = new SparseArray();
	
	static {
		// Filled in declaration order, so a later constant with the same value replaces an earlier
		// one.
		for (eLang s : eLang.values())
		      lookup.put(s.value, s);
	}
	
	/**
	 * Linear search in declaration order that returns the first match. "ger" is rewritten to "deu"
	 * first because LANG_GERMAN uses DEU. An unknown code gives null, and a null argument throws
	 * NullPointerException.
	 */
	public static eLang fromAbbr3(String Str3) {
		if (Str3.equalsIgnoreCase("ger"))
			Str3 = "deu";
		for (eLang s : eLang.values())
			if (s.abbr3.equalsIgnoreCase(Str3))
				return s;
		return null;
	}
	
	/**
	 * Returns null for values that no constant has, for example 0x3b.
	 */
	public static eLang fromInt(int i) {
		return (eLang) lookup.get(i);
	}

    /**
     * language must not be null, since its FontFix is read. Armenian and Hindi always get their
     * fixed fonts. Any other language gets null only when all three conditions hold: FontFix is
     * below the SDK level, the pair is not Farsi on a NOOK store, and isSupportedDevice returns
     * false. Otherwise it gets FreeSerif. For example, FontFix 4 on SDK 21, a non-NOOK store and
     * an unsupported device give null, while FontFix 0xd on SDK 10 gives FreeSerif.
     */
    public static String getFont(eLang language, boolean withExtension) {
        if (LANG_ARMENIAN == language)
            return withExtension ? "FreeSerif.ttf" : "FreeSerif";
        if (LANG_HINDI == language)
            return withExtension ? "sildunir.ttf" : "sildunir";
        else if (language.FontFix < Build.VERSION.SDK_INT
                && (StoreType.NOOK != StoreConfig.store
                || LANG_FARSI != language)
                && !DictionaryUtils.isSupportedDevice())
            return null;
        else
            return withExtension ? "FreeSerif.ttf" : "FreeSerif";
    }
}
