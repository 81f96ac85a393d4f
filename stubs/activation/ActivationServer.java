// Stand-in for the game's online activation server (plain Java SE): answers every request
// with a refusal ("status=1302", "hRet=1") and never grants activation.
package activation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ActivationServer {

	static final byte[] BODY = "status=1302\r\nhRet=1\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

	public static volatile int requests;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				requests++;
				InputStream in = ex.getRequestBody();
				byte[] skip = new byte[1024];
				while (in.read(skip) != -1) {
				}
				ex.getResponseHeaders().set("Content-Type", "text/plain");
				ex.sendResponseHeaders(200, BODY.length);
				OutputStream out = ex.getResponseBody();
				out.write(BODY);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		HttpServer server = start(port);
		System.out.println("activation stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (always refuses)");
	}
}
