/*
 * Shared constants for the application: the version and product label, a set of preset fonts,
 * ready-made date formatters, and web addresses for the vendor's pages. Any class can read them
 * through this interface. Nothing here holds logic; each value is created once when the interface
 * is first initialised.
 */
package com.belvotro.constants;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * JLookupIP constants interface.
 */
public interface CL_Constants
{
	/**
	 * SOFTWARE below is built from this value, so changing it also changes the product label.
	 */
	public static final String VERSION = "2026.8.17";
	public static final String SOFTWARE = "Sample Studio JLookupIP v" + VERSION;
	/**
	 * Appended to the advertising URL as its SOFTWARE parameter; it is not part of any other
	 * address here.
	 */
	public static final String PREFIX1 = "LI0";

	/**
	 * Every font names a family and size only. If "Arial Unicode MS" or "Courier" is not
	 * installed, AWT substitutes a default font when rendering, so text can look different across
	 * machines.
	 */
	public static final Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS",Font.PLAIN,11);
	public static final Font FONT_ARIAL_PLAIN_14 = new Font("Arial Unicode MS",Font.PLAIN,14);
	public static final Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS",Font.PLAIN,16);
	public static final Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS",Font.PLAIN,62);
	public static final Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS",Font.BOLD,11);
	public static final Font FONT_ARIAL_BOLD_14 = new Font("Arial Unicode MS",Font.BOLD,14);
	public static final Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS",Font.BOLD,16);
	public static final Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS",Font.BOLD,18);
	public static final Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS",Font.BOLD,20);
	public static final Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS",Font.BOLD,24);
	public static final Font FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS",Font.BOLD,32);
	public static final Font FONT_ARIAL_BOLD_48 = new Font("Arial Unicode MS",Font.BOLD,48);
	public static final Font FONT_COURIER_PLAIN_12 = new Font("Courier",Font.PLAIN,12);

	/**
	 * Each formatter is one shared SimpleDateFormat instance. SimpleDateFormat keeps internal
	 * mutable state while it formats or parses.
	 */
	public static final DateFormat DATEFORMATHHmm = new SimpleDateFormat("HH:mm");
	public static final DateFormat DATEFORMATHHmmss = new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat DATEFORMATMMyyyy = new SimpleDateFormat("MMyyyy");
	public static final DateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The yyyyddMM forms put the day before the month, unlike the yyyyMMdd forms. For example, 5
	 * March 2024 gives 20240503 here and 20240305 above.
	 */
	public static final DateFormat DATEFORMATyyyyddMM = new SimpleDateFormat("yyyyddMM");
	public static final DateFormat DATEFORMATMMddyyyy = new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATEFORMATddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
	public static final DateFormat DATEFORMATMMddyyyyHHmm = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat DATEFORMATddMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat DATEFORMATyyyyddMMHHmm = new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");

	/**
	 * Every URL ends with an empty LANGUAGE= parameter, so a caller must concatenate a language
	 * value to complete the address.
	 */
	public static final String URL_DOWNLOADS = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	public static final String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE = "https://www.vendor.example/free-software-windows-macintosh-linux-solaris-jes/jes.aspx?LANGUAGE=";
	public static final String URL_SUPPORT = "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_ADVERTISING = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=" + PREFIX1 + "&LANGUAGE=";
	public static final String URL_TRANSLATE = "https://www.vendor.example/translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=";
	public static final String URL_IAMODELS = "https://dwnld.vendor.example/iamodels.aspx?LANGUAGE=";

}
