package com.ralveto.config;

/**
 * platform is a compile-time constant, so code compiled against it keeps the value it was built
 * with until recompiled.
 */
public class Constants {
	/** build flavour ddy_sdk */
	public static final String platform = "ddy";
}
