// Stand-in for the sign-in gateway that PrecheckClient calls: an HTTPS server on this machine for the
// gateway's host (stubs/hosts maps it here, stubs/gateway.p12 holds its certificate). A precheck gets
// an access code made for it, encrypted with the key that the request carries.
package gateway;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public class PrecheckGateway {
	/** Port 443 of the address that the gateway's host resolves to; the keystore is the JVM's trust store. */
	public static HttpsServer start() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("opencloud.wostore.cn"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				// answers a client that asks for ALPN, as a real gateway does
				SSLParameters parameters = getSSLContext().getDefaultSSLParameters();
				parameters.setApplicationProtocols(new String[] {"http/1.1"});
				params.setSSLParameters(parameters);
			}
		});
		server.createContext("/openapi/netauth/precheck/wp", exchange -> {
			byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String answer(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(rawQuery).split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		String key = query.getOrDefault("key", "");
		if (query.getOrDefault("client_id", "").isEmpty() || key.isEmpty()) {
			return "{\"code\":401,\"msg\":\"client_id or key is empty\"}";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
			String data = URLEncoder.encode("{\"accessCode\":\"" + UUID.randomUUID() + "\"}", "UTF-8");
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return "{\"code\":0,\"msg\":\"success\",\"data\":\"" + Base64.getEncoder().encodeToString(encrypted) + "\"}";
		} catch (Exception e) {
			return "{\"code\":402,\"msg\":\"bad key\"}";
		}
	}
}
