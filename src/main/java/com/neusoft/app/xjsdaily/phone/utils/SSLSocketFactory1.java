/*
 * Builds a TLS SSLSocketFactory whose trust managers come from the platform's default trust store.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 功能描述：为 OkHttp 提供 TLS 的 SSLSocketFactory（使用系统信任的证书）
 */
public class SSLSocketFactory1 {

	public static SSLSocketFactory getSSLSocketFactory() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes TrustManagerFactory load the system default CA certificates; no
		// client key managers are supplied.
		tmf.init((KeyStore) null);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, tmf.getTrustManagers(), null);
		return sslContext.getSocketFactory();
	}
}
