package com.pelraren.view.cell.image;

import android.content.Context;

import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.utils.DigestUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class OkHttpImageLoader extends UrlCache{
	private final OkHttpClient client;
	OkHttpImageLoader() {
		// Only its SSLContext and trust manager are used; the client gets the context's own socket
		// factory, not this wrapper.
		PlatformSocketFactory sFactory=new PlatformSocketFactory();
		File cacheDir = new File(Supports.getContext().getCacheDir(), "image-cache");
		// 100 MB disk cache.
		client=new OkHttpClient.Builder().cache(new Cache(cacheDir,104857600L))
				.connectTimeout(GlobalConfig.IMAGE_LOADER_TIMEOUT_CONNECT, TimeUnit.MILLISECONDS)
				.readTimeout(GlobalConfig.IMAGE_LOADER_TIMEOUT_READ, TimeUnit.MILLISECONDS)
				.sslSocketFactory(sFactory.sslContext.getSocketFactory(),sFactory.trustManager)
				.hostnameVerifier(new PlatformHostnameVerifier()).build();
	}

	@Override
	final String cacheKey(String url) {
		// The key is the MD5 digest of what HttpUrl.gc returns for the URL.
		return DigestUtils.md5(HttpUrl.gc(url));
	}

	@Override
	public final CachedResponse openResponse(Context context, String url, boolean keepInMemory, boolean allowExpired)  throws IOException{
		if(url.startsWith("file://")) return openLocalFile(url);

		// A memory hit returns before any network call; on a miss, or when keepInMemory is false,
		// the request goes out.
		if(keepInMemory){
			final CachedResponse rsp=getCached(context,url,allowExpired);
			if(rsp!=null) return rsp;
		}

		// Only I/O failures are retried; an unsuccessful response fails at once.
		int tryCount = GlobalConfig.IMAGE_LOADER_RETRY_COUNT;
		for (;;) {
			Response rsp;
			try {
				Request request = new Request.Builder().url(url).build();
				rsp = client.newCall(request).execute() ;
			} catch (IOException e) {
                // The pre-decrement makes the count the total number of attempts: with 3, the
                // third IOException is rethrown; with 0 or 1, the first one is.
                if(--tryCount <= 0) throw e ;
                continue;
			}
			int code = rsp.code();
			if(rsp.isSuccessful()){
				ResponseBody rb=rsp.body();
				if(rb!=null){
					// OkHttp reports -1 when the length is unknown, and that value is passed on as
					// is.
					long contentLength = rb.contentLength();
					CacheControl cc = rsp.cacheControl() ;
                    // A response marked no-store or no-cache is flagged through the last
                    // CachedResponse argument.
                    boolean internal = cc.noStore() || cc.noCache() ;
					return new CachedResponse(rb.byteStream(),contentLength,null,false,internal);
				}
			}
			// Reached for a non-2xx status and also for a 2xx response with no body; the body is
			// closed before the throw, giving a message such as "404 Not Found".
			ResponseBody eb=rsp.body();
			if(eb!=null) eb.close();
			throw new IOException(String.valueOf(code) + " " + rsp.message()) ;
		}
	}


	static final class PlatformSocketFactory extends SSLSocketFactory {
		private SSLContext sslContext = null;
		private final X509TrustManager trustManager=new PlatformTrustManager();
		public PlatformSocketFactory() {
			try {
				// Initialized with no key managers and the default random source, so trust
				// decisions go to PlatformTrustManager; if init throws, the exception is only
				// printed.
				sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, new TrustManager[]{trustManager}, null);
			} catch (KeyManagementException | NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		@Override
		public String[] getDefaultCipherSuites() {
			return new String[0];
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return new String[0];
		}

		@Override
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(String host, int port) {
			return null;
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
			return null ;
		}

		@Override
		public Socket createSocket(InetAddress host, int port) {
			return null ;
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
			return null ;
		}
	}
}
