package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.os.StrictMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * Blocking HTTP helpers plus plain string scanning of the router's XML pages.
 */
public class HttpCall {

    private static HttpCall httpCall;

    public HttpCall() {
        httpCall = this;
    }

    /**
     * Returns the whole body as one string, or "" when the URL is bad or the connection or stream
     * fails.
     */
    public static String getHttpResponse(String urlString, int connTimeout, int readTimeout) {
        String returnVal = null;

        // permitAll lifts StrictMode limits for the calling thread, so network calls on the main
        // thread are not blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        URL url = null;
        URLConnection urlConnection = null;
        try {
            url = new URL(urlString);
            urlConnection = url.openConnection();
        } catch (IOException e) {
            /* if exception in connection then return blank string */
            return new String("");
        }
        catch (Exception e2)
        {
            return new String("");
        }

        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");

        try {
            urlConnection.setConnectTimeout(connTimeout);
            urlConnection.setReadTimeout(readTimeout);
        }
        catch (Exception e){}


        InputStream in = null;
        try {
            in = urlConnection.getInputStream();
        } catch (IOException e) {
            /* if exception in connection then return blank string */
            return new String("");
        }
        catch (Exception e){
            return new String("");
        }

        if (in != null) {
            // "\\A" matches only at the start of input, so the first token is the whole stream; an
            // empty body has no token. Closing the scanner closes the stream.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            returnVal = scanner.hasNext() ? scanner.next() : new String("");
            scanner.close();
        } else {
            returnVal = new String("");
        }

        return returnVal;
    }

    /**
     * @param resp: the HTTP response from the JioFi
     * @param id: the tag for which we want the value from the JioFi page in between the tag
     * @return: the value we want from HTTP response
     */
    public static String getValueByID(String resp, String id) {

        String val = "";
        Scanner scanner = new Scanner(resp);
        while (scanner.hasNext()) {
            String value = scanner.nextLine();
            // Lines that are exactly "null" are skipped.
            if (value.contains(id) && value != null && value.equals("null")==false) {
                val += value;
            }
        }
        if (val != null) {
            val = val.replace("<" + id + ">", "");
            val = val.replace("</" + id + ">", "");
        }
        else val = new String("");
        return val;
    }

    /**
     * get the JioFi XML page and get the value from it
     * @param xml: the xml content of the page hit
     * @param tag: the tag for which we want data, like "web_batterylevel" to find battery level of JioFi
     * @return: the data we want from a tag
     */
    public static String getXmlTagValue(String xml, String tag)
    {
        String returnVal = "";

        // A null, empty or whitespace-only page gives "".
        if (xml == null || (xml != null && xml.trim().length() == 0))
        {
            returnVal = new String("");
        }
        else {

            String startText = "<" + tag + ">";
            String endText = "</" + tag + ">";

            try {
                int startIndex = xml.indexOf(startText);
                int endIndex = xml.indexOf(endText);
                // A missing tag makes an index -1 or out of order, so substring throws and the
                // catch returns "".
                returnVal = xml.substring(startIndex, endIndex);
                returnVal = returnVal.replace(startText, "");
            } catch (Exception e) {
                returnVal = new String("");
            }
        }

        return returnVal;
    }
}
