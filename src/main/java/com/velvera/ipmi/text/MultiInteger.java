/*
 * Classifies and parses ID arguments given as a single integer, "*", or a comma-separated list of
 * integers. validateInteger returns one of the int constants, and parseMultiInteger turns a list
 * into an int array.
 */
package com.velvera.ipmi.text;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MultiInteger  {
	public static final int INTEGER = 0;
	public static final int STAR = 1;
	public static final int MULTI_INTEGER = 2;
	public static final int UNKNOWN = 99;

	public static boolean isMultiInteger(String ids) {
		if (ids == null || ids.length() == 0)
			return false;
		// A lone integer without a comma is not a list, so "5" gives false while "5,6" gives true.
		if (ids.indexOf(",") == -1)
			return false;
		
		// StringTokenizer skips empty tokens, so "1,,2" and "1," still pass.
		StringTokenizer st = new StringTokenizer(ids, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			try {
				Integer.parseInt(token);
			} catch (NumberFormatException e) {
				return false;
			}
		}		
		return true;
	}


	public static int[] parseMultiInteger(String ids) {
		if (ids == null || ids.length() == 0)
			return null;
		
		
		ArrayList<Integer> buffer = new ArrayList<Integer>();
		
		StringTokenizer st = new StringTokenizer(ids, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			try {
				// Tokens that are not numbers are dropped rather than failing the parse:
				// "1123,a,b" yields {1123}.
				buffer.add(Integer.parseInt(token));
			} catch (NumberFormatException e) {
				
			}
		}
		int[] result = new int[buffer.size()];
		
		for (int i = 0; i < buffer.size(); i++) {
			result[i] = buffer.get(i);
		}

		return result;
	}	

	/**
	 * Checked in order: a plain integer, then "*", then a list. So "3" gives INTEGER, "*" gives
	 * STAR, "1,2" gives MULTI_INTEGER, and "a" or null gives UNKNOWN, since parseInt(null) throws
	 * NumberFormatException.
	 */
	public static int validateInteger(String input) {
		try {
		Integer.parseInt(input);
		return INTEGER;
		} catch (NumberFormatException e) {
			if ("*".equals(input)) {
				return MultiInteger.STAR;
			}
			
			if (MultiInteger.isMultiInteger(input)) {
				return MultiInteger.MULTI_INTEGER;
			}
			
			return MultiInteger.UNKNOWN;
		}
		
		
	}
	public static void main(String[] args) {
		String id1 = "1123";
		String ids1 = "1,1,2,3";
		String ids2 = "1123,a,b";
		System.out.println(isMultiInteger(id1));
		System.out.println(isMultiInteger(ids1));
		System.out.println(isMultiInteger(ids2));
		
		int[] a = parseMultiInteger(ids2);
		

		for (int i = 0; i < a.length; i++) {
			System.out.println(a[i]);
		}
	}
}
