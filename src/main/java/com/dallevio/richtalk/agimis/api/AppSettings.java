/*
 * Static accessors over the session object held by the MainApplication instance, so that any
 * Context can read or change the login info, location, config and active flag. Every call resolves
 * the application through the context, so that application must be a MainApplication. clearSession
 * resets these fields to their logged-out values.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;

import com.dallevio.richtalk.agimis.MainApplication;
import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;
import com.dallevio.richtalk.agimis.location.LocationReporter;

import java.util.List;

public class AppSettings {

	public static MainApplication getApplication(Context context) {
		return (MainApplication) context.getApplicationContext();
	}

	public static SessionState getSession(Context context) {
		return getApplication(context).session;
	}

	public static LocationReporter getLocationReporter(Context context) {
		return getApplication(context).locationReporter;
	}

	public static boolean isActive(Context context) {
		return getSession(context).active;
	}

	public static void setActive(Context context, boolean active) {
		getSession(context).active = active;
	}

	/**
	 * 是否存在这个模块权限
	 */
	public static boolean hasModule(Context context, String moduleName) {
		boolean flag = false;
		if (StringUtils.isEmpty(moduleName)) {
			return false;
		}
		AuthInfoEntity authInfo = getAuthInfo(context);
		if (authInfo == null) {
			return false;
		}

		List<AgimisModuleEntity> modules = authInfo.modules;
		if (modules != null && modules.size() != 0) {
			// Matches the name against each module's enname ignoring case, so "Report" finds
			// "report". An empty name, missing auth info or an empty module list all give false.
			for (AgimisModuleEntity m : modules) {
				if (moduleName.equalsIgnoreCase(m.enname)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	public static MyLocationEntity getLocation(Context context) {
		return getSession(context).location;
	}

	public static void setLocation(Context context, MyLocationEntity location) {
		getSession(context).location = location;
	}

	public static List getItems(Context context) {
		return getSession(context).items;
	}

	public static AuthInfoEntity getAuthInfo(Context context) {
		return getSession(context).authInfo;
	}

	/**
	 * Reads authInfo with no null check, so this throws NullPointerException when no auth info is
	 * set; getPartitionUrl behaves the same way.
	 */
	public static String getTel(Context context) {
		return getSession(context).authInfo.tel;
	}

	public static AgimisConfigEntity getConfig(Context context) {
		return getSession(context).config;
	}

	public static String getPartitionUrl(Context context) {
		return getSession(context).authInfo.partitionUrl;
	}

	public static void clearSession(Context context) {
		SessionState session = getSession(context);
		session.location = null;
		// The items list is emptied in place rather than replaced, so it must be non-null, and
		// anyone holding the list sees it empty.
		session.items.clear();
		session.authInfo = null;
		session.config = null;
		// active is reset to true, not false, and dirty is cleared.
		session.active = true;
		session.dirty = false;
	}

}
