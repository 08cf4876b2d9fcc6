/*
 * Declares the app's custom JPush message permission name, prefixed with the app package.
 */
package com.evrivex.pandacellar;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.evrivex.pandacellar.permission.JPUSH_MESSAGE";
	}
	
}
