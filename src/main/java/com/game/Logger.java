/*
 * Writes each log message to standard output on its own line.
 */
package com.game;

public class Logger {
	public static void log(String message) {
		System.out.println(message);
	}
}
