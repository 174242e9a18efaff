/*
 * Holds one ReportManager, made when the class loads and shared through getInstance.
 */
package com.unicom.xiaowo.account.shield.util;

/**
 * Nothing records a report yet, so flush has nothing to send.
 */
public class ReportManager
{
	private static final ReportManager instance = new ReportManager();

	public static ReportManager getInstance() {
		return instance;
	}

	public void flush() {
	}
}
