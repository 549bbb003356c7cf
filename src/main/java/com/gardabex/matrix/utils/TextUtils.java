package com.gardabex.matrix.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Abstract, so it isn't instantiated; all members are static.
 */
public abstract class TextUtils {
    /**
     *
     * @param text
     * @return true if text is null or text is of length 0
     */
    public static boolean isEmptyNullable(String text) {
        // Negative lengths never occur, so this is the same as length == 0.
        return text == null || text.length() <= 0;
    }

    /**
     * Alias for {@link #isEmptyNullable(String)}.
     *
     * @param text
     * @return true if text is null or text is of length 0
     */
    public static boolean isEmpty(String text) {
        return isEmptyNullable(text);
    }

    /**
     * Converts a null-value String to an empty String for null-safety.
     *
     * @param text
     * @return the empty string if text is null or empty, text otherwise
     */
    public static String toEmptyNullable(String text) {
        if(isEmptyNullable(text))
            return "";
        return text;
    }

    public static String toEmptyNullable(CharSequence s) {
        if(s == null)
            return "";
        return toEmptyNullable(s.toString());
    }
    /**
     *
     * @param text
     * @return the empty string if text is null or text.getText() is null, text.getText() otherwise
     */
    public static String toEmptyNullable(EditText text) {
        if(text == null)
            return "";
        // getText() returns an Editable, so the Editable overload is the one chosen.
        return toEmptyNullable(text.getText());
    }

    /**
     *
     * @param text
     * @return the empty string if text is null, <code>text.toString()</code> otherwise
     */
    public static String toEmptyNullable(Editable text) {
        if(text == null)
            return "";
        return toEmptyNullable(text.toString());
    }

    /**
     *
     * @param editText
     * @return false if {@code editText} or {@code editText.getText()} is null, otherwise true if the text is empty (length <= 0)
     */
    public static boolean isEmptyNullable(EditText editText) {
        // Unlike the String and CharSequence overloads, a null argument here yields false, not
        // true.
        if(editText == null || editText.getText() == null)
            return false;
        return isEmptyNullable(editText.getText().toString());
    }

    /**
     *
     * @param ch
     * @return true if ch is null or if ch.toString() is null or empty (length <= 0)
     */
    public static boolean isEmptyNullable(CharSequence ch) {
        if(ch == null)
            return true;
        return isEmptyNullable(ch.toString());
    }

    /**
     *
     * @param editText
     * @return false if {@code editText} or {@code editText.toString()} is null, otherwise true if the text is empty (length <= 0)
     */
    public static boolean isEmptyNullable(Editable editText) {
        // Like the EditText overload, null yields false; an empty Editable yields true.
        if(editText == null || editText.toString() == null)
            return false;
        return isEmptyNullable(editText.toString());
    }

    /**
     *
     * @param text
     * @return the text with an upper case first character, or the unmodified text when null or empty
     */
    public static String capitalizeFirstChar(String text) {
        // Example: "abc" becomes "Abc" and "a" becomes "A"; toUpperCase() uses the default locale.
        if(!isEmpty(text))
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        return text;
    }
}
