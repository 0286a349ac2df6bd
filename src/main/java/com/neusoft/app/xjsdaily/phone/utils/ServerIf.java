/*
 * Sends form-encoded POST requests and header-tagged GET requests over HTTP or HTTPS through one
 * HttpClient shared by all instances, returning the body as a string, a stream or the raw
 * response. Each send method follows the same path: build the request, execute it on the lazily
 * built client, return content only for status 200, and otherwise drain the entity and return
 * null. Every exception, including connect and socket timeouts, is rethrown as NetworkException.
 * Timeout values are read from whichever instance first builds the client.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.content.res.Resources;

import com.neusoft.app.xjsdaily.phone.commons.exception.NetworkException;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * システムコール用共通部品
 * 
 * 
 */
public class ServerIf {
	protected Context context = null;
	protected Resources resources = null;
	// 文字コード
	private static final String ENCODING = "UTF-8";
	/**
	 * Static, so all instances share one client and its thread-safe connection pool; it is created
	 * on the first request and never replaced.
	 */
	private static HttpClient httpClient = null;
	/**
	 * Milliseconds a request waits for a free pooled connection before failing.
	 */
	private static Integer threadPoolTimeout = 2000;
	private Integer connectTimeout = 10000;
	/**
	 * Null means no socket read timeout is set on the client.
	 */
	private Integer soTimeout = null;

	public ServerIf(Context context) {
		this.context = context;
		this.resources = context.getResources();
		// Overrides the field defaults with 5 s to connect and 10 s to wait for data, unless the
		// setters change them before the shared client is first built.
		connectTimeout = 5000;
		soTimeout = 10000;
	}

	/**
	 * httpを送信し、レスポンスデータを返す(POST)
	 * 
	 * @param params
	 *            　パラメータ
	 * @param url
	 *            　接続先URL
	 * @return　レスポンスデータ
	 */
	public String sendPost(final List<NameValuePair> params, final String url)
			throws NetworkException {
		try {
			// The parameter list is URL-encoded as UTF-8 into an application/x-www-form-urlencoded
			// body.
			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					ENCODING);
			post.setEntity(entity);
			HttpResponse response = getHttpClient().execute(post);
			// 接続成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// EntityUtils.toString reads the whole body and closes its stream, which releases
				// the pooled connection.
				return EntityUtils.toString(response.getEntity());
			}
			// Non-200 responses still have their body consumed so the connection goes back to the
			// pool; the null returned below means the server answered with a status other than
			// 200.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e) {
			throw new NetworkException(e);
		} catch (ConnectTimeoutException e) {
			throw new NetworkException(e);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
		return null;
	}

	/**
	 * httpを送信し、レスポンス情報をストリームで返す(POST)
	 * 
	 * @param params
	 *            　パラメータ
	 * @param url
	 *            　接続先URL
	 * @return InputStream 
	 */
	public InputStream sendPostForStream(final List<NameValuePair> params,
			final String url) throws NetworkException {
		try {
			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					ENCODING);
			post.setEntity(entity);
			HttpResponse response = getHttpClient().execute(post);
			// 接続成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// The caller owns this stream and must close it, because the pooled connection
				// stays in use until the body is read or closed.
				return response.getEntity().getContent();
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e) {
			throw new NetworkException(e);
		} catch (ConnectTimeoutException e) {
			throw new NetworkException(e);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
		return null;

	}

	/**
	 * httpを送信し、レスポンスデータを返す(GET)
	 * 
	 * @param url
	 *            　接続先URL
	 * @return　レスポンスデータ
	 */
	public String sendGet(final String url) throws NetworkException {
		try {
			HttpGet get = new HttpGet(url);
			// GET requests carry language and charset headers; POST requests do not.
			setHttpGetHeader(get);
			HttpResponse response = getHttpClient().execute(get);
			// 接続成功
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity());
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e) {
			throw new NetworkException(e);
		} catch (ConnectTimeoutException e) {
			throw new NetworkException(e);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
		return null;
	}

	/**
	 * httpを送信し、レスポンスデータをストリームにして返す(GET)
	 * 
	 * @param url
	 *            　接続先URL
	 * @return　レスポンスデータstream
	 */
	public InputStream sendGetReturnStream(final String url)
			throws NetworkException {
		try {
			HttpGet get = new HttpGet(url);
			setHttpGetHeader(get);
			HttpResponse response = getHttpClient().execute(get);
			// 接続成功
			if (response.getStatusLine().getStatusCode() == 200) {
				return response.getEntity().getContent();
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e) {
			throw new NetworkException(e);
		} catch (ConnectTimeoutException e) {
			throw new NetworkException(e);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
		return null;
	}
	
	/**
	 * httpを送信し、レスポンスデータを返す(GET)
	 * 
	 * @param url
	 * @return　レスポンスデータ
	 */
	public HttpResponse sendGetReturnHttpResponse(String url)
			throws NetworkException {
		try {
			HttpGet get = new HttpGet(url);
			setHttpGetHeader(get);

			SSLSocketFactory sslocketFactory = SSLSocketFactory
			.getSocketFactory();
			sslocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			
			HttpResponse response = getHttpClient().execute(get);
			// 接続成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// The response is returned with its entity unread; the caller must consume it to
				// free the connection.
				return response;
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (SocketTimeoutException e) {
			throw new NetworkException(e);
		} catch (ConnectTimeoutException e) {
			throw new NetworkException(e);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
		return null;
	}
	
	/**
	 * Takes effect only if set before the shared client is built; later calls leave the existing
	 * client unchanged.
	 */
	public void setSoTimeout(Integer soTimeout) {
		this.soTimeout = soTimeout;
	}

	public Integer getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Method: setHttpGetHeader 
	 * @Description:设置请求头参数
	 * @param get
	 */
	private void setHttpGetHeader(HttpGet get) {
		 // Maps the device language to an Accept-Language value: Japanese gives ja, English gives
		 // en-US, and every other language, Chinese included, falls back to zh-CN.
		 Locale locale = Locale.getDefault();
         String lanCode = "";
         if (StringUtils.equals(locale.getLanguage(), Locale.JAPAN.getLanguage())) {
        	 lanCode = "ja";
             get.setHeader("Accept-Language",
                     lanCode);
         } else if (StringUtils.equals(locale.getLanguage(),
                 Locale.ENGLISH.getLanguage())) {
        	 lanCode = "en-US";
             get.setHeader(
                     "Accept-Language",
                     lanCode);
            
         } else {
        	 lanCode = "zh-CN";
             get.setHeader(
                     "Accept-Language",
                     lanCode);
         }
		
		// Asks the server to reply in UTF-8 whatever language was chosen.
		get.setHeader("Accept-Charset", "UTF-8");
	}
	/**
	 * httpClientを取得する
	 * 
	 * @return
	 */
	private synchronized HttpClient getHttpClient() {
		// Synchronized so that concurrent first requests build only one client.
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			// Expect: 100-continue makes a POST send its headers first and wait for the server's
			// go-ahead before sending the body.
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			HttpProtocolParams
					.setUserAgent(
							httpParams,
							"Mozilla/5.0(Linux;U;Android 2.3.4;en-us;I9100ZNKG5) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					connectTimeout);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds
			// which is the timeout for waiting for data.
			if (this.soTimeout != null) {
				HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
			}
			// Timeout (in milliseconds) used when retrieving an
			// instance of HttpConnection from the ClientConnectionManager.
			ConnManagerParams.setTimeout(httpParams, threadPoolTimeout);
			// Create SchemeRegistry
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Register http Scheme
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// Register https Scheme
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// Create ClientConnectionManager
			ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			// The thread-safe connection manager lets several threads run requests on this single
			// client at once, each waiting up to threadPoolTimeout for a connection.
			httpClient = new DefaultHttpClient(clientConnectionManager,
					httpParams);
		}
		return httpClient;
	}
}
