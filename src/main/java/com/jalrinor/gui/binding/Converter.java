package com.jalrinor.gui.binding;

/**
 * Two-way conversion between a model property value (From) and its view value (To).
 *
 * @param <From> model type
 * @param <To> view type
 */
public abstract class Converter<From, To> {

	/** 1:1 mapping of strings (raw, so any binding view can take it). */
	@SuppressWarnings("rawtypes")
	public static final Converter STRING_TO_STRING_CONVERTER = new Converter<String, String>() {
		@Override
		public String convertForward(String value) {
			return value;
		}

		@Override
		public String convertReverse(String value) {
			return value;
		}
	};

	public abstract To convertForward(From value);

	public abstract From convertReverse(To value);

	/** The value as the given type: unchanged when it already is one, else its string form. */
	public static Object defaultConvert(Object value, Class<?> type) {
		if (value == null || type.isInstance(value)) {
			return value;
		}
		return String.valueOf(value);
	}
}
