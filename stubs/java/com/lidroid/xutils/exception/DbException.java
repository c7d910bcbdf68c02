// Stand-in for the xUtils 2 (never published to a registry).
package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's database exception: any failure of a DbUtils call.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
