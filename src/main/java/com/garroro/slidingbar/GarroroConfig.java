/*
 * Loads /garroro.properties from the classpath root into the instance that get() returns, created
 * when the class initializes; getBarUrl returns the garroroBarUrl entry, or null if it is absent.
 */
package com.garroro.slidingbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GarroroConfig {
	private static final GarroroConfig instance = new GarroroConfig();

	public static GarroroConfig get() {
		return instance;
	}

	private final Properties properties;

	public GarroroConfig() {
		properties = new Properties();
		try {
			InputStream in = GarroroConfig.class.getResourceAsStream("/garroro.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Error while loading properties", e);
		}
	}

	public String getBarUrl() {
		return properties.getProperty("garroroBarUrl");
	}

}
