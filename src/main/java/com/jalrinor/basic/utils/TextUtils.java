package com.jalrinor.basic.utils;

import android.text.Editable;
import android.widget.EditText;

public abstract class TextUtils {

    /**
     * Returns true, if string is null or empty
     *
     * @param string
     * @return true, if string is null or empty
     */
    public static boolean isEmptyNullable(String string) {
        // Null and "" both count as empty. Whitespace such as " " does not.
        return !(string != null && string.length() > 0);
    }

    /**
     * Returns true, if string is null or empty
     *
     * @param string
     * @return true, if string is null or empty
     */
    public static boolean isEmpty(String string) {
        // Same result as isEmptyNullable(String).
        return isEmptyNullable(string);
    }

    /**
     * Returns an empty string, if string is null, otherwise the given string
     *
     * @param string will be checked
     * @return empty string or the given string
     */
    public static String toEmptyNullable(String string) {
        // Returns "" for null and the input otherwise, since an empty input is already "".
        return isEmptyNullable(string) ? "" : string;
    }

    /**
     * Returns an empty string, if string is null, otherwise the given string
     *
     * @param string will be checked
     * @return empty string or the given string
     */
    public static String toEmptyNullable(CharSequence string) {
        return string == null ? "" : toEmptyNullable(string.toString());
    }

    /**
     * Returns an empty string, if string is null, otherwise the given string
     *
     * @param string will be checked
     * @return empty string or the given string
     */
    public static String toEmptyNullable(EditText string) {
        // A null field gives "". Otherwise its current text is converted.
        return string == null ? "" : toEmptyNullable(string.getText());
    }

    /**
     * Returns an empty string, if string is null, otherwise the given string
     *
     * @param string will be checked
     * @return empty string or the given string
     */
    public static String toEmptyNullable(Editable string) {
        return string == null ? "" : toEmptyNullable(string.toString());
    }

    /**
     * Returns true, if string is null or empty
     *
     * @param string
     * @return true, if string is null or empty
     */
    public static boolean isEmptyNullable(EditText string) {
        return string != null && string.getText() != null ? isEmptyNullable(string.getText().toString()) : false;
    }

    /**
     * Returns true, if string is null or empty
     *
     * @param string
     * @return true, if string is null or empty
     */
    public static boolean isEmptyNullable(CharSequence string) {
        // A null sequence is empty. Otherwise its text is checked like a String.
        return string == null ? true : isEmptyNullable(string.toString());
    }

    /**
     * Returns true, if string is null or empty
     *
     * @param string
     * @return true, if string is null or empty
     */
    public static boolean isEmptyNullable(Editable string) {
        return string != null && string.toString() != null ? isEmptyNullable(string.toString()) : false;
    }

    /**
     * Returns a new string with the first character set to uppercase
     *
     * @param field the input field
     * @return uppercase begin of first character
     */
    public static String capitalizeFirstChar(String field) {
        String returnString = field;
        if (!isEmpty(field)) {
            // Only the first character changes: "abc" gives "Abc". toUpperCase() uses the default
            // locale. Null and "" come back unchanged.
            returnString = field.substring(0, 1).toUpperCase() + field.substring(1);
        }

        return returnString;
    }

    /**
     * Null-safe comparison of two texts: two nulls are equal, one null is not.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }
}
