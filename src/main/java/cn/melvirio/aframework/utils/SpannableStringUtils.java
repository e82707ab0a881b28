/*
 * Builds styled text by appending parts to one SpannableStringBuilder. partStart marks where the
 * most recent part begins, so setForegroundColor colours only that part and must be called after
 * the append it applies to.
 */
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text part by part; a style applies to the part appended last.
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private SpannableStringBuilder builder = new SpannableStringBuilder();
		/**
		 * Start offset of the part appended last. For example, after "ab" then "cd" it is 2, and a
		 * colour then covers offsets 2 to 4.
		 */
		private int partStart;

		private Builder(CharSequence text) {
			append(text);
		}

		public Builder append(CharSequence text) {
			partStart = builder.length();
			builder.append(text);
			return this;
		}

		public Builder setForegroundColor(int color) {
			builder.setSpan(new ForegroundColorSpan(color), partStart, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public SpannableStringBuilder create() {
			// Returns the builder itself, so later calls on this Builder still change the returned
			// text.
			return builder;
		}
	}
}
