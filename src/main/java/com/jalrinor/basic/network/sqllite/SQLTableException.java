/*
 * Checked exception for SQLite table errors, with or without a message.
 */
package com.jalrinor.basic.network.sqllite;

public class SQLTableException extends Exception {

    public SQLTableException() {
        super();
    }

    public SQLTableException(String string) {
        super(string);
    }
}
