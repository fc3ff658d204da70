package com.garlevio.android.voicestorm.util;

import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.SpannableBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Reads this process's logcat dump into a colored CharSequence.
 */
public class LogcatUtils {
	/**
	 * Get the Logcat output for this process.
	 *
	 * @param listener A listener that can optionally be used for receiving specific events during
	 *                 the process of compiling the logcat {@link CharSequence}.
	 *                 E.g. in an app with a custom-built Logcat viewer written for RecyclerView,
	 *                 provide an implementation of {@linkplain LineCallback} with
	 *                 {@linkplain LineCallback#onLine(int) onLine()} implemented like this:
	 *                 <br><code>recyclerView.scrollToPosition(lineNumber);</code>
	 * @return the Logcat output
	 */
	@WorkerThread
	public static CharSequence readLogcat(LineCallback listener) {
		try {
			int pid = android.os.Process.myPid();
			// "-d" dumps the log and exits, "--pid" limits output to this process, and the "FA:S"
			// and "zygote:S" filters silence those tags.
			Process process = Runtime.getRuntime().exec(String.format(Locale.US, "logcat -d --pid=%d FA:S zygote:S", pid));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line;
			SpannableBuilder log = new SpannableBuilder();
			int index = 0;
			while ((line = bufferedReader.readLine()) != null) {
				final int rgb;
				// Column 31 is where this code expects the level letter in the default logcat line
				// format; shorter lines get the default gray.
				if (line.length() > 31) {
					switch (line.charAt(31)) {
						case 'D':
							rgb = 0x444488;// 4473992
							break;
						case 'W':
							rgb = 0x880000;// 8912896
							break;
						case 'I':
							rgb = 0x444444;// 4473924
							break;
						case 'E':
							rgb = 0xBB0000;// 12255232
							break;
						case 'V':
							rgb = 0x448844;// 4491332
							break;
						default:
							rgb = 0x444444;
							Log.d("LogcatUtils", "getLogcat: missing log level: " + line.charAt(31));
							break;
					}
				} else {
					rgb = 0x444444;
				}
				// The 0xff000000 mask sets full alpha on the RGB color. Without it the span color
				// would be fully transparent.
				log.startSpan(new ForegroundColorSpan(0xff000000 | rgb));
				log.appendString(line);
				log.endSpan();
				log.appendChar('\n');
				if (listener != null) {
					listener.onLine(index);
				}
				index += 1;
			}
			bufferedReader.close();
			process.destroy();
			return log.build();
		} catch (IOException e) {
			Log.e("LogcatUtils", "getLogcat: java.io.IOException", e);
		}
		// Returns null on an IOException, so callers must check for it.
		return null;
	}

	public interface LineCallback {
		/**
		 * Receive notification that the line at position <code>lineIndex</code> has been added.
		 *
		 * @param lineIndex The position in the underlying data structure where the line has been
		 *                  placed.
		 */
		void onLine(int lineIndex);
	}
}
