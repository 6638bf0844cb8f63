// 桩服务：代替本机无法访问的服务器，在 127.0.0.1 的 80（http）与 443（https）端口应答，
// 主机名经 stubs/hosts 指到本机。由 stubs/start 启动，日志在 stubs/server.log。
//   rates.example               汇率、金价与油价（数据在 stubs/rates.txt）
//   ads.dealsite.example        广告（数据在 stubs/ads.txt）与广告图片（启动时画出的 PNG）
//   stats.example               广告展示与点击的统计（http），使用统计的注册与上报（https）
//   go.client.dealsite.example  意见反馈
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {
	static List<String[]> rates = new ArrayList<String[]>();	// 城市 名称 价格
	static List<String> cities = new ArrayList<String>();
	static List<String[]> ads = new ArrayList<String[]>();	// 广告位 ad_id 标题 内容 链接 备注
	static Map<String, byte[]> images = new HashMap<String, byte[]>();
	static Map<String, Integer> adCounts = new HashMap<String, Integer>();
	static List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

	public static void main(String[] args) throws Exception {
		Path dir = Path.of(args.length > 0 ? args[0] : "stubs");
		for (String line : data(dir.resolve("rates.txt"))) {
			String[] row = line.split(" ");
			if (row[0].equals("cities")) {
				cities.addAll(Arrays.asList(row).subList(1, row.length));
			} else {
				rates.add(row);
			}
		}
		for (String line : data(dir.resolve("ads.txt"))) {
			String[] ad = line.split("\t");
			ads.add(ad);
			images.put(ad[1] + "_big.png", draw(ad[1], 480, 80));
			images.put(ad[1] + "_small.png", draw(ad[1], 320, 53));
		}

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/iPhone.php/Rates/getrates/city/", Servers::rates);
		http.createContext("/index.php/Seven/advert", Servers::ads);
		http.createContext("/images/", Servers::image);
		http.createContext("/index.php/Seven/advert/stats", Servers::adStats);
		http.createContext("/index.php/feedback/", Servers::feedback);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		// stats.example 的证书由 stubs/start 生成
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(dir.resolve("stats.p12").toFile()), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/api/v5/index.php", Servers::statistic);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		log("桩服务已启动");
	}

	/** 数据文件中去掉空行与 # 注释的行 */
	static List<String> data(Path file) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(file)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** 广告图片：按 ad_id 取色的色块 */
	static byte[] draw(String adId, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(adId.hashCode() * 0x9e3779 & 0xffffff));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.drawRect(4, 4, width - 9, height - 9);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** GET /iPhone.php/Rates/getrates/city/城市/convertor_... ：该城市的汇率、金价与油价 */
	static void rates(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String city = path.substring("/iPhone.php/Rates/getrates/city/".length()).split("/")[0];
		log("汇率 " + path);
		if (!cities.contains(city)) {
			answer(exchange, 404, "");
			return;
		}
		String fuelCity = city;
		boolean listed = false;
		for (String[] row : rates) {
			listed |= row[0].equals(city);
		}
		if (!listed) {
			fuelCity = "default";
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<books>\n");
		for (String[] row : rates) {
			if (row[0].equals("*") || row[0].equals(fuelCity)) {
				xml.append("<book><name>").append(row[1]).append("</name><price>").append(row[2])
						.append("</price></book>\n");
			}
		}
		answer(exchange, 200, xml.append("</books>\n").toString());
	}

	/** POST /index.php/Seven/advert position=广告位：该广告位的广告 */
	static void ads(HttpExchange exchange) throws IOException {
		String position = form(exchange).get("position");
		log("广告 position=" + position);
		String host = "http://ads.dealsite.example/images/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ads>\n");
		for (String[] ad : ads) {
			if (ad[0].equals(position)) {
				xml.append("<ad><ad_id>").append(ad[1]).append("</ad_id>")
						.append("<image width=\"big\">").append(host).append(ad[1]).append("_big.png</image>")
						.append("<image width=\"small\">").append(host).append(ad[1]).append("_small.png</image>")
						.append("<ad_title>").append(escape(ad[2])).append("</ad_title>")
						.append("<ad_content>").append(escape(ad[3])).append("</ad_content>")
						.append("<ad_url>").append(escape(ad[4])).append("</ad_url>")
						.append("<ad_remark>").append(escape(ad[5])).append("</ad_remark></ad>\n");
			}
		}
		answer(exchange, 200, xml.append("</ads>\n").toString());
	}

	/** XML 文本转义 */
	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	/** GET /images/名称.png */
	static void image(HttpExchange exchange) throws IOException {
		byte[] png = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
		if (png == null) {
			answer(exchange, 404, "");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		exchange.getResponseBody().write(png);
		exchange.close();
	}

	/** POST /index.php/Seven/advert/stats aid pid show|open：按广告与广告位计数，收到 aid 与 pid 答 1，否则答 0 */
	static void adStats(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		String aid = form.get("aid");
		String pid = form.get("pid");
		if (aid == null || pid == null) {
			answer(exchange, 200, "0");
			return;
		}
		String kind = form.containsKey("open") ? "open" : "show";
		String key = "aid=" + aid + " pid=" + pid + " " + kind;
		synchronized (adCounts) {
			adCounts.merge(key, 1, Integer::sum);
			log("广告统计 " + key + " " + adCounts.get(key));
		}
		answer(exchange, 200, "1");
	}

	/** POST /index.php/feedback/ feedback contact source version：保存意见反馈 */
	static void feedback(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		synchronized (feedbacks) {
			feedbacks.add(form);
			log("意见反馈 " + feedbacks.size() + " " + form);
		}
		answer(exchange, 200, "1");
	}

	/** POST https /api/v5/index.php?action=register|uploaddetail：收到 appkey、deviceidentifier 与 sign 答 8 */
	static void statistic(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		log("使用统计 " + exchange.getRequestURI().getQuery() + " " + form);
		boolean complete = true;
		for (String name : new String[] { "appkey", "deviceidentifier", "sign" }) {
			complete &= form.get(name) != null && !form.get(name).isEmpty();
		}
		answer(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>"
				+ (complete ? "<code>8</code><message>成功</message>" : "<code>1</code><message>参数不全</message>")
				+ "</result>\n");
	}

	/** 读表单参数 */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return form;
	}

	static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	static void log(String text) {
		System.out.println(text);
		System.out.flush();
	}
}
