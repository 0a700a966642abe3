/*
 * Reacts to broadcasts whose extras carry an integer "action". For one action value, it takes the
 * "clientid" string and the id returned by the native sango.getUserId_2. On a new background
 * thread, it sends both as query parameters of a GET request to the gateway URL, which it reads
 * from manifest meta-data through JNIUtility. The response body is read only so it can be logged,
 * and every failure is logged rather than reported to a caller. Other action values fall through
 * to the empty default.
 */
package com.talderix.sango_anysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetuiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            // push client id assigned: report it to the gateway server for the current user
            case 10002:
                // Captured as final locals so the anonymous Runnable can still read them after
                // onReceive has returned.
                final String userId = sango.getUserId_2();
                final String cid = bundle.getString("clientid");
                
                Log.v("kolh-j", "Getui Client ID:" + cid + " for userId:" + userId);
                try {
                    // Network I/O is moved off onReceive, which runs on the main thread. Nothing
                    // waits for the new thread, so onReceive returns right after start().
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection conn = null;
                            BufferedReader rd = null;
                            String line;
                            
                            try {
                            	StringBuilder urlBuilder = new StringBuilder(JNIUtility.getGatewayServerUrl());
                            	if (urlBuilder.charAt(urlBuilder.length() - 1) != '/')
                            		urlBuilder.append('/');
                            	urlBuilder.append("userdata/savepushid?userId=")
                            			  .append(userId)
                                          .append("&pushId=")
                                          .append(cid);
                            	
                                URL url = new URL(urlBuilder.toString());
                                Log.v("kolh-j", "CreateOrder URL:" + url.toString());
                                conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("GET");
                                conn.setDoInput(true);
                                conn.connect();

                                // getInputStream throws an IOException for HTTP error statuses,
                                // which lands in the generic catch and skips the result log.
                                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                String result = "";
                                
                                // readLine strips line terminators, so a multi-line body is logged
                                // as one joined string.
                                while ((line = rd.readLine()) != null)
                                    result += line;
                                Log.v("kolh-j", "createOrder:" + result + " for userId:" + userId + " and cid:" + cid);
                            } catch (final MalformedURLException e) {
                                Log.e("kolh-j", e.getMessage());
                            } catch (final Exception e) {
                                Log.e("kolh-j", e.getMessage());
                            } finally {
                                // Both resources are null-checked because the failure may happen
                                // before either one was assigned.
                                if (rd != null) {
                                    try {
                                        rd.close();
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (conn != null)
                                    conn.disconnect();
                            }
                        }
                    }).start();
                } catch (final Exception e) {
                    Log.e("kolh-j", e.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
