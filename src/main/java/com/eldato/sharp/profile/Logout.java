/*
 * Signs the user out in a background task. It reads and deletes the stored Set-Cookie preference,
 * then POSTs to the logout endpoint with that cookie so the server can end the same session. The
 * cookie is removed before the request is sent, so it is gone from the device even when the
 * request fails; failures are only printed. The task is started with one Context argument, the
 * calling activity.
 */
package com.eldato.sharp.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Ends the session in the background. The caller finishes and opens Login at once, so this only
 * uses the application context: it forgets the stored cookie and tells the server to end it.
 */
public class Logout extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... contexts) {
        // Only the application context is used, so the preference access does not depend on the
        // calling activity still being alive.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contexts[0].getApplicationContext());
        // Read before it is removed; when no cookie was stored, the header carries the default
        // value.
        String cokkie = pref.getString("Set-Cookie", "");
        // commit writes synchronously, which is allowed here because doInBackground runs off the
        // UI thread.
        pref.edit().remove("Set-Cookie").commit();
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders requestHeaders = new HttpHeaders();
        List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
        acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptableMediaTypes);
        requestHeaders.add("Cookie", cokkie);
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        messageConverters.add(new StringHttpMessageConverter());
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        try {
            // A POST with headers only and no body; the Boolean reply is not read, and any failure
            // ends in the catch below.
            restTemplate.exchange(Configa.COMMON_URL + "company/logoutAndroid.html", HttpMethod.POST,
                    new HttpEntity<Object>(requestHeaders), Boolean.class);
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
        return null;
    }
}
