package com.mirolio.commauth;

import java.util.regex.Pattern;

public class StringUtil {

	//--keeps empty pieces: "PhoneNo=" gives "PhoneNo" and ""
	public static String[] split(String str, char separator) {
		// Limit -1 keeps trailing empties; quoting makes "." or "|" literal.
		return str.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
