/*
 * Builds Apache HttpClient instances and uses them for simple form POST and GET requests that
 * return the response body as a string. Each executeHttpPost or executeHttpGet call creates a
 * fresh client through getNewHttpClient, so no connections or cookies carry over between requests.
 * HTTPS goes through IgnoreCertsSSLSocketFactory with browser-compatible hostname checking. Both
 * request methods print any exception and return null instead of throwing. Neither looks at the
 * status code, so an error page body comes back like a normal result.
 */
package com.pelderel.tajweedmasjid.utill;

import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

    /**
     * Loading the KeyStore with a null stream and password creates an empty store, which is passed
     * to the parent SSLSocketFactory constructor. Sockets are then made from
     * IgnoreCertsSSLSocketFactory's own context. If any step throws, a DefaultHttpClient with
     * library defaults is returned, so callers always receive a client.
     */
    public static HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new IgnoreCertsSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Plain HTTP on port 80 and HTTPS on 443 are the only registered schemes. A URL with
            // any other scheme fails inside execute, and the request helpers turn that into null.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));

            registry.register(new Scheme("https", sf, 443));

            // The thread-safe connection manager can serve concurrent requests on one client,
            // although each helper call builds its own client.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Sends params as a URL-encoded form body. postParameters is assembled only for the log line,
     * after the response has been read.
     */
    public static String executeHttpPost(String targetURL,ArrayList<NameValuePair> params) {
        try { String postParameters="";
            HttpClient client = getNewHttpClient();
            HttpPost httpost = new HttpPost(targetURL);
            UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params);
            httpost.setEntity(entityRequest);
            HttpResponse respo = client.execute(httpost);
            HttpEntity entityResponse = respo.getEntity();
            String result = EntityUtils.toString(entityResponse);
            for (NameValuePair np : params) {
                postParameters=postParameters+np.getName()+ " = "+np.getValue()+ " ";
            }
            // A null body falls through to the final return null, the same result as an exception.
            if (result != null){
                System.out.println("From "+targetURL+" paramertes "+postParameters+" get "+result);
                return result;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as executeHttpPost but without a body. A malformed URL, a network failure or any
     * other exception is logged and turned into null.
     */
    public static String executeHttpGet(String url) {
        try {
            HttpClient httpclient = getNewHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse respo = httpclient.execute(get);
            HttpEntity entityResponse = respo.getEntity();
            String result = EntityUtils.toString(entityResponse);
            if (result != null) {
                System.out.println("From " + url + " get " + result);
                return result;
            }else{
                System.out.println("From " +url+" get null");
            }
        }

        catch (Exception e) {
            System.out.println("From " +url+" get Exception"+e.getMessage());
            e.printStackTrace();
            System.out.print(e.getMessage());
        }
        return null;
    }


}
