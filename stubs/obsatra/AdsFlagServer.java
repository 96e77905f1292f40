/*
 * Stand-in for the ad network's ads-flag server (vAppAdsController): the network is not rebuilt.
 * A POST to /vAppAdsController is answered with the VservAppAdsEnabled header given at start,
 * and the smAppId it was sent is printed. Usage: AdsFlagServer PORT Yes|No
 */
package obsatra;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public final class AdsFlagServer {

	public static HttpServer start(int port, final String adsEnabled) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/vAppAdsController", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				System.out.println("smAppId: " + exchange.getRequestHeaders().getFirst("smAppId"));
				exchange.getResponseHeaders().set("VservAppAdsEnabled", adsEnabled);
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("ads-flag stand-in on 127.0.0.1:" + args[0] + " answering " + args[1]);
	}
}
