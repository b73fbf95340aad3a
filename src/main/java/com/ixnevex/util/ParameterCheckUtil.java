/*
 * Checks whole strings with regular expressions: an 11-digit number starting with 1 then 3 to 8,
 * or a 4 to 8 digit code.
 */
package com.ixnevex.util;

import java.util.regex.Pattern;

public class ParameterCheckUtil {
	public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";
	public static final String RegxValidationInput = "^[0-9]{4,8}$";
	
	public static boolean verifyPhone(String inputString){
		return Pattern.matches(RegxPhoneNumberInput, inputString);
	}

	public static boolean verifyPhoneCode(String inputString){
		return Pattern.matches(RegxValidationInput, inputString);
	}
}
