/*
 * Removes script and style blocks with their contents first, so their code doesn't remain as text.
 * It then removes all other tags, turns &nbsp; into spaces and trims the result.
 */
package com.welsara.ssenterprise.utils;

/**
 * 去除 HTML 标签
 */
public class LeachHtmlUtil {

	public static String delHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		String str = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		str = str.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		str = str.replaceAll("<[^>]+>", "");
		str = str.replace("&nbsp;", " ");
		return str.trim();
	}
}
