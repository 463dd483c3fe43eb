package com.example.cf_trading_and;

/**
 * Hex text of bytes, for logging what is sent to the printer.
 */
public class UnicodeFormatter {

	static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static String byteToHex(byte b) {
		return new String(new char[] { HEX_DIGITS[(b >> 4) & 0x0f], HEX_DIGITS[b & 0x0f] });
	}
}
