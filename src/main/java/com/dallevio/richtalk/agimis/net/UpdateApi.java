/*
 * Checks for updates by synchronously downloading a UTF-8 description from the server root and
 * passing it to Update's parsers. getUpdate picks the main module when the number is empty and
 * otherwise the numbered sub module.
 */
package com.dallevio.richtalk.agimis.net;

import android.content.Context;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.HttpUtil2;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.Update;

import org.json.JSONException;

public class UpdateApi {

	public static Update getMainModuleUpdate(Context context) {
		return Update.parseMainModule(
				HttpUtil2.getText(context.getString(StringRes.mainModuleUrlFormat,
						context.getString(StringRes.serverRoot)), "UTF-8"),
				context.getString(StringRes.mainModuleFileName,
						context.getString(StringRes.serverRoot)));
	}

	/**
	 * The download URL depends only on the server root. number selects what the parser reads and
	 * fills in the file name.
	 */
	public static Update getSubModuleUpdate(Context context, String number)
			throws JSONException {
		return Update.parseSubModule(
				HttpUtil2.getText(context.getString(StringRes.subModuleUrlFormat,
						context.getString(StringRes.serverRoot)), "UTF-8"), number,
				context.getString(StringRes.subModuleFileName,
						context.getString(StringRes.serverRoot), number));
	}

	public static Update getUpdate(Context context, String number)
			throws JSONException {
		if (StringUtils.isEmpty(number)) {
			return getMainModuleUpdate(context);
		} else {
			return getSubModuleUpdate(context, number);
		}
	}
}
