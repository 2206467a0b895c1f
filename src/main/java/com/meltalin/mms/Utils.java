/*
 * Groups small helpers that share no state. Device reads the Android ID from the secure settings.
 * CustomRangeInputFilter accepts an edit only when the whole text it would leave parses as a
 * number inside a closed range. FileUtils reads or writes a whole file as UTF-8 text; an
 * IOException prints its trace and gives null or false.
 */
package com.meltalin.mms;

import android.content.Context;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Utils {
	private Utils() {}

	public static final class Device {
		private Device() {}

		public static String deviceID(Context context) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Refuses an edit whose resulting text is not a number within [min, max].
	 */
	public static class CustomRangeInputFilter implements InputFilter {
		private final double min;
		private final double max;

		public CustomRangeInputFilter(double min, double max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Builds the text the field would hold after this edit: the kept head of dest, the
			// inserted part of source, then the kept tail. For example, dest "12" with the cursor
			// at 2 and "5" typed gives "125", which is refused when max is 100.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			try {
				double value = Double.parseDouble(result);
				if (value >= min && value <= max) {
					// Returning null keeps the edit exactly as typed.
					return null;
				}
			} catch (NumberFormatException e) {
				// not a number: refused below
			}
			// The empty replacement drops the inserted characters. Partial entries such as "-" or
			// "." do not parse, so they are refused too. For a deletion, source is already empty,
			// so returning "" still lets the deletion through even when the shortened text is out
			// of range.
			return "";
		}
	}

	/**
	 * A key file's text, read and written whole as UTF-8. A failure gives null or false.
	 */
	public static final class FileUtils {
		private FileUtils() {}

		public static String readStringFromFile(File file) {
			try {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		public static boolean writeStringToFile(File file, String text) {
			try {
				Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
