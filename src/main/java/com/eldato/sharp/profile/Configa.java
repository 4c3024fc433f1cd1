/*
 * Holds shared constants; COMMON_URL, the base of request paths, comes from the sharp.server
 * system property, with a fixed fallback.
 */
package com.eldato.sharp.profile;

public interface Configa
{
    public static final String APP_SERVER_URL = "https://portal.example/company?";
	public static final String COMMON_URL = System.getProperty("sharp.server", "https://portal.example/");

    public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    public static final String MESSAGE_KEY = "message";
    public static final String REGISTER_NAME= "name";
    public static final String TO_NAME= "toName";

}
