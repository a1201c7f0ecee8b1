/*
 * Each check rejects null, trims its input and matches the whole string with Pattern.matches.
 * regexCheck maps a numeric type to one of these checks and returns a message to show on failure,
 * or an empty result on success.
 */
package com.welsara.ssenterprise.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegexUtils {

	/**
	 * 邮箱
	 */
	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/**
	 * 手机号码，11 位，1 开头
	 */
	public static boolean checkMobilePhone(String phone) {
		// The second digit must be 3 to 9, followed by nine more digits; e.g. "13812345678"
		// passes, while a leading "+86" or a space inside fails.
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
	}

	/**
	 * 固定电话，可带区号（如 010-12345678、0851-1234567、12345678）
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && Pattern.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$", phone.trim());
	}

	/**
	 * 邮政编码，6 位数字
	 */
	public static boolean checkPostalcode(String code) {
		return code != null && Pattern.matches("^\\d{6}$", code.trim());
	}

	/**
	 * 按 ReviseInfoView 的 app:regex_type 校验输入，通过时返回 ""，否则返回提示文字
	 * 1 手机号码，2 手机或固定电话，3 邮箱，4 邮政编码，5 数字；其他值不校验
	 */
	public static String regexCheck(int regexType, String content) {
		switch (regexType) {
		case 1:
			return checkMobilePhone(content) ? "" : "请输入正确的手机号码";
		case 2:
			// Type 2 passes when either the mobile check or the landline check passes.
			return checkMobilePhone(content) || checkPhone(content) ? "" : "请输入正确的电话号码";
		case 3:
			return checkEmail(content) ? "" : "请输入正确的邮箱";
		case 4:
			return checkPostalcode(content) ? "" : "请输入正确的邮政编码";
		case 5:
			// Type 5 accepts only unsigned whole numbers, so "-1" and "1.5" fail.
			return content != null && Pattern.matches("^\\d+$", content.trim()) ? "" : "请输入数字";
		default:
			return "";
		}
	}
}
