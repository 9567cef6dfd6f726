/*
 * Creates the instance on the first getInstance call and reuses it after that; it holds no state.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;

/** 错误报告: 报告只在对话框中显示, 不做保存 */
class ErrorReporter {
	private static ErrorReporter instance;

	static ErrorReporter getInstance() {
		if (instance == null)
			instance = new ErrorReporter();
		return instance;
	}

	/** 没有保存的报告, 无需清除 */
	void clearReports(Context context) {
	}
}
