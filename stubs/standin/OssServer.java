package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

// Stands in for the Aliyun OSS server: objects kept as files under a folder, served over HTTP on 127.0.0.1
// path-style as /<key> (one key space for every bucket): PUT, GET and the bucket list (GET /?prefix=&max-keys=).
// Usage: java -cp target/classes standin.OssServer 8000 /tmp/oss
public class OssServer {

	public static void main(String[] args) throws IOException {
		System.out.println("oss on 127.0.0.1:" + start(Integer.parseInt(args[0]), new File(args[1])));
	}

	// Port 0 takes any free port; returns the bound port.
	public static int start(int port, final File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The SDK sends //<key> with an IP endpoint, which URI would read as a host: cut the raw text.
				String raw = exchange.getRequestURI().toString().split("\\?")[0];
				String key = URI.create("/" + raw.replaceFirst("^/+", "")).getPath().substring(1);
				File file = new File(folder, key);
				byte[] body;
				int code = 200;
				// Every method but PUT is handled as a read, so DELETE just returns the object; no
				// request signature is checked, whereas OSS deletes on DELETE and rejects unsigned
				// requests.
				if (exchange.getRequestMethod().equals("PUT")) {
					byte[] bytes = FrameDevice.readAll(exchange.getRequestBody());
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), bytes);
					exchange.getResponseHeaders().add("ETag", etag(bytes));
					body = new byte[0];
				} else if (key.isEmpty()) {
					body = list(folder, query(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
					exchange.getResponseHeaders().add("Content-Type", "application/xml");
				} else if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().add("ETag", etag(body));
				} else {
					code = 404;
					body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
							+ "<Message>The specified key does not exist.</Message><RequestId>0</RequestId>"
							+ "<HostId>127.0.0.1</HostId><Key>" + key + "</Key></Error>").getBytes("UTF-8");
					exchange.getResponseHeaders().add("Content-Type", "application/xml");
				}
				exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	private static String list(File folder, Map<String, String> query) throws IOException {
		String prefix = query.containsKey("prefix") ? query.get("prefix") : "";
		String marker = query.containsKey("marker") ? query.get("marker") : "";
		int maxKeys = query.containsKey("max-keys") ? Integer.parseInt(query.get("max-keys")) : 100;
		List<String> keys = new ArrayList<String>();
		collect(folder, "", keys);
		Collections.sort(keys);
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder contents = new StringBuilder();
		int count = 0;
		boolean truncated = false;
		for (String key : keys) {
			if (!key.startsWith(prefix) || key.compareTo(marker) <= 0) {
				continue;
			}
			if (count == maxKeys) {
				truncated = true;
				break;
			}
			count++;
			File file = new File(folder, key);
			contents.append("<Contents><Key>").append(key).append("</Key><LastModified>")
					.append(iso.format(new Date(file.lastModified()))).append("</LastModified><ETag>")
					.append(etag(Files.readAllBytes(file.toPath()))).append("</ETag><Type>Normal</Type><Size>")
					.append(file.length()).append("</Size><StorageClass>Standard</StorageClass></Contents>");
		}
		// The bucket name is always bucket, and delimiter is ignored, so no CommonPrefixes are
		// returned; OSS reports the real bucket and groups keys by delimiter.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>bucket</Name><Prefix>" + prefix
				+ "</Prefix><Marker>" + marker + "</Marker><MaxKeys>" + maxKeys + "</MaxKeys><Delimiter></Delimiter>"
				+ "<IsTruncated>" + truncated + "</IsTruncated>" + contents + "</ListBucketResult>";
	}

	private static void collect(File dir, String path, List<String> keys) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, path + f.getName() + "/", keys);
			} else {
				keys.add(path + f.getName());
			}
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static String etag(byte[] bytes) {
		try {
			return String.format("\"%032X\"", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
