package com.garroro.slidingbar;

import java.io.IOException;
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
			properties.load(GarroroConfig.class.getResourceAsStream("/garroro.properties"));
		} catch (IOException e) {
			throw new RuntimeException("Error while loading properties", e);
		}
	}

	public String getBarUrl() {
		return properties.getProperty("garroroBarUrl");
	}

}
