/*
 * Performs blocking HTTP calls, each on a fresh Apache HttpClient. post sends a UTF-8 body,
 * optionally with a stored cookie and a gzip request, and wraps the status and body in an
 * ApiResult. downloadFile streams a GET response to disk and checks its size. Both get their
 * client from newClient and shut it down before returning, so the file named cookie, read and
 * rewritten through AppUtils, is the only state shared between calls.
 */
package com.zalnolia.client.balance.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;

/**
 * Http网络工具类,执行Http 请求
 */
public class HttpUtil
{
	
	/**
	 * Returns null only when ignoreResult is set. Otherwise the code is OK for 200, TIME_OUT for
	 * 408, SOCKET_TIME_OUT or SERVER_FAIL on exceptions, and -1 for any other status; the message
	 * is the body for 200 and empty in every other case.
	 */
	public static ApiResult post(String url, String json, boolean setCookie, boolean ignoreResult, boolean gzip)
	{
		ApiResult ar = new ApiResult();
        String result = "";
        HttpClient httpclient = newClient();
		try {
            HttpPost httpPost = new HttpPost(url);
            if(setCookie) {
                String cookie = AppUtils.readFile("cookie");
                if(cookie != null && cookie.length() > 0) httpPost.setHeader("Cookie", AppUtils.readFile("cookie"));
            }
            if(gzip) httpPost.setHeader("Accept-Encoding", "gzip,deflate");
            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
 
            HttpResponse response = httpclient.execute(httpPost);
			// The finally block still runs, so the client is shut down without the body being
			// read.
			if(ignoreResult) return null;

            int stateCode = response.getStatusLine().getStatusCode();
            if( stateCode == 200) {
                ar.setCode(ApiResult.OK);
				Header header = response.getEntity().getContentEncoding();
				// The reply is decompressed only when the entity is marked gzip. Each line gets
				// \r\n appended, so a body "a\nb" comes back as "a\r\nb\r\n".
				if(header != null && header.getValue().contains("gzip")) {
					InputStream in = response.getEntity().getContent();
					InputStream gzipin = new GZIPInputStream(in);
					InputStreamReader isr = new InputStreamReader(gzipin, "utf-8");
					BufferedReader br = new BufferedReader(isr);
					StringBuffer sb = new StringBuffer();
					String buf;
					while((buf = br.readLine()) != null) {
						sb.append(buf);
						sb.append("\r\n");
					}
					br.close();
					isr.close();
					gzipin.close();
					result = sb.toString();
				} else result = EntityUtils.toString(response.getEntity());

				// Only the first Set-Cookie header is kept, and it replaces the whole stored
				// cookie file.
				Header ch = response.getFirstHeader("Set-Cookie");
				if(ch != null) {
					String cookie = ch.getValue();
					if(cookie != null && cookie.length() > 0) {
                        AppUtils.writeFile("cookie", ch.getValue());
					}
				}

                httpclient.getConnectionManager().shutdown();
            } else if(stateCode == HttpStatus.SC_REQUEST_TIMEOUT) {
                httpclient.getConnectionManager().shutdown();
                // Any other non-200 status goes to the next branch and keeps code -1 with an empty
                // message.
                ar.setCode(ApiResult.TIME_OUT);
            } else {
                httpclient.getConnectionManager().shutdown();
            }
        }catch (SocketTimeoutException  e) {
            // A read that passes the 20-second socket timeout set in newClient is caught here,
            // before the generic handler that would record SERVER_FAIL.
            ar.setCode(ApiResult.SOCKET_TIME_OUT);
            e.printStackTrace();
        }catch (Exception e) {
            ar.setCode(ApiResult.SERVER_FAIL);
			e.printStackTrace();
		} finally {
            httpclient.getConnectionManager().shutdown();
		}
		ar.setMessage(result);
		return ar;
	}
	
	/**
	 * With needCheck set, an existing file is returned as is, with no request and no size check.
	 * Otherwise the result is the absolute path of a complete download, or null for a non-200
	 * status, a size mismatch or any exception.
	 */
	public static String downloadFile(String url, String localPath, boolean needCheck) {
        if (needCheck && (AppUtils.fileExists(localPath))) {
            return localPath;
        } else {
            HttpClient httpclient = newClient();
            try {
                HttpGet get = new HttpGet(url);

                HttpResponse response = httpclient.execute(get);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    Logger.warn("url=" + url + " localPath : " + localPath);
                    Logger.warn("length : " + length);
                    InputStream is = entity.getContent();
                    // Copies in 10240-byte chunks, so memory use does not grow with the file size.
                    byte[] buf = new byte[10240];
                    int ch = -1;
                    File file = new File(localPath);
                    FileOutputStream fos = new FileOutputStream(file);
                    if (is != null) {
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                        }
                    }
                    is.close();
                    fos.flush();
                    fos.close();
                    // A length of -1 is unknown (chunked), so any non-empty file is whole.
                    if(file.length() > 0 && (length < 0 || file.length() == length)) return file.getAbsolutePath();
                    else {
                        // For example, a Content-Length of 5000 with 4096 bytes written deletes
                        // the file and returns null, so a later needCheck call does not accept it.
                        file.delete();
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
    }
	
	/**
	 * Sets a 10 s connect timeout, a 20 s read timeout and an 8 KB buffer, and follows redirects.
	 * Expect: 100-continue is off, so the body goes out with the headers. The caller owns the
	 * client and must shut it down.
	 */
	public static DefaultHttpClient newClient()
	{
		HttpParams params = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);		
		HttpProtocolParams.setUseExpectContinue(params, false);
		return new DefaultHttpClient(params);
	}
}
