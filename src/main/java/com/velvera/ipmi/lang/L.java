/*
 * Looks up localized text in the Lib property bundle, which is loaded for US English at class
 * initialization and can be swapped through setLocale.
 */
package com.velvera.ipmi.lang;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class L {
	static Locale locale = Locale.US;
	static String propertyStr = "Lib";
	static ResourceBundle resources = PropertyResourceBundle.getBundle(propertyStr, locale) ;
	
	/**
	 * The locale field keeps the requested locale even when loading fails and the US bundle is
	 * used instead.
	 */
	public static void setLocale(Locale _locale){
		locale = _locale;
		try{
			resources=PropertyResourceBundle.getBundle(propertyStr, locale);
		}catch (Exception e) {
			resources = PropertyResourceBundle.getBundle(propertyStr, Locale.US);
		}
	}
	public static String t(String key) {
		String str = "";
		try {
			str = resources.getString(key);
		} catch (Exception e) {
			return key;
		}
		return str;
	}
	
	/**
	 * Unlike t, a missing key gives an empty string; otherwise MessageFormat fills {0}, {1} and so
	 * on from params.
	 */
	public static String f(String key, Object[] params) {
		String str = "";
		try {
			str = resources.getString(key);
		} catch (Exception e) {
			return str;
		}
		return MessageFormat.format(str, params);
	}
	
	public static void main(String[] args) {
		L.setLocale(Locale.TRADITIONAL_CHINESE);
		System.out.println(L.t("OK"));
		Object[] params = {"192.168.10.222"};
		System.out.println(L.f("temp", params));
		System.out.println(L.f("main.No_Response", params));
	}
	
}
