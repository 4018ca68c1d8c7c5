/*
 * Runs one HTTP GET on a background thread and gives back the response body in a one-element
 * array. The URL and User-Agent come from the constructor array, at index 0 and 1; doInBackground
 * ignores its own arguments. If any step throws, the array keeps its starting value "fail".
 */
package com.garroro.slidingbar;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class GarroroAnalyticsTransport extends AsyncTask<String[], Void, String[]> {
	private String url;
	private String userAgent;
	/**
	 * The same array object is returned; its only element is replaced by the body only after the
	 * whole read succeeds.
	 */
	private String [] result = {"fail"};

	public GarroroAnalyticsTransport(String[] data) {
		url = data[0];
		userAgent = data[1];
	}

	private String[] fetchContent() {
		HttpClient aHttpClient = null;
		HttpResponse aResponse;

		String resultString = "";
		BufferedReader aReader = null;

		try {
			aHttpClient = new DefaultHttpClient();
			aHttpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
			aResponse = aHttpClient.execute(new HttpGet(url));
			aReader = new BufferedReader(new InputStreamReader(aResponse
					.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// A line separator is appended after every line, so a two-line body "a","b" becomes
			// "a\nb\n" on a system whose separator is "\n".
			while ((line = aReader.readLine()) != null) {
				sb.append(line + NL);
			}
			aReader.close();
			resultString = sb.toString();
			result[0] = resultString;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (aReader != null) {
				try {
					aReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (aHttpClient != null) {
				// Shutting down the connection manager releases the client's connections whether
				// the request succeeded or failed.
				aHttpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	@Override
	protected void onPostExecute(String[] result) {
	}

	@Override
	protected String[] doInBackground(String[]... data)
	{
		return this.fetchContent();
	}

}
