/*
 * Writes debug and error lines to the Android log under one shared tag that callers can change,
 * with enabled silencing both.
 */
package com.oblatec.core.util;

import android.util.Log;

public class Logger {
		public static String tag = "OBLATECLib";
		public static boolean enabled = true;

		/**
		 * debug调试log
		 * 
		 * @param content
		 * 
		 */
		public static void logDebug(Object content) {
			if (enabled) {
				// A null argument is replaced by a non-null notice string, so the recursion goes
				// only one level deep.
				if (content == null) {
					logDebug("标签" + tag + "的打印内容为空！");
					return;
				}
				Log.d(tag, content.toString());
			}
		}

		/**
		 * error打印log
		 * 
		 * @param content
		 * 
		 */
		public static void logError(Object content) {
			if (enabled) {
				if (content == null) {
					logError("标签" + tag + "的打印内容为空！");
					return;
				}
				Log.e(tag, content.toString());
			}
		}

}
