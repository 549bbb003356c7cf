// Stand-in for the weather server WeatherDataRequester asks: a local HTTP server computing its answers from places.csv.
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap "current weather" server that WeatherDataRequester calls: a small
 * local HTTP server answering {@code /data/2.5/weather?q=CITY[,CC]} and
 * {@code /data/2.5/weather?lat=..&lon=..} (GET or POST) with the JSON the app parses, computed from
 * the places in places.csv (by name, or the nearest place to the coordinates). An unknown city is
 * answered 404, a query without city or coordinates 400, as the real server does.
 * <p>
 * Start: {@code java stubs/weather/WeatherServer.java [port] [places.csv]} (default port 8089); the
 * preference weather_base_url = http://127.0.0.1:PORT/data/2.5/ points the app at it.
 */
public class WeatherServer {

	public static final int DEFAULT_PORT = 8089;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : "stubs/weather/places.csv");
		HttpServer server = start(port, data);
		System.out.println("Weather server on http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/ with "
				+ readPlaces(data).size() + " places from " + data);
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 picks a free port) and returns it running.
	 */
	public static HttpServer start(int port, File data) throws IOException {
		final List<String[]> places = readPlaces(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/data/2.5/weather", exchange -> answer(exchange, places));
		server.start();
		return server;
	}

	static List<String[]> readPlaces(File data) throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				places.add(line.split(",", -1));
			}
		}
		return places;
	}

	private static void answer(HttpExchange exchange, List<String[]> places) throws IOException {
		// Only q, lat and lon are read here; other parameters such as appid, units and lang are
		// ignored. So this stub never answers 401 for a missing or wrong key and always gives
		// temperatures in kelvin. The OpenWeatherMap server, by contrast, checks the key and
		// honours units=metric and units=imperial.
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		int status;
		String body;
		try {
			String[] place = null;
			double lat = 0, lon = 0;
			if (query.containsKey("q")) {
				String[] q = query.get("q").split(",");
				for (String[] p : places) {
					if (p[0].equalsIgnoreCase(q[0].trim()) && (q.length < 2 || p[1].equalsIgnoreCase(q[1].trim()))) {
						place = p;
						lat = Double.parseDouble(p[2]);
						lon = Double.parseDouble(p[3]);
						break;
					}
				}
			} else if (query.containsKey("lat") && query.containsKey("lon")) {
				lat = Double.parseDouble(query.get("lat"));
				lon = Double.parseDouble(query.get("lon"));
				double best = Double.MAX_VALUE;
				for (String[] p : places) {
					double d = distance(lat, lon, Double.parseDouble(p[2]), Double.parseDouble(p[3]));
					if (d < best) {
						best = d;
						place = p;
					}
				}
			} else {
				throw new IllegalArgumentException("Nothing to geocode");
			}
			if (place == null) {
				status = 404;
				body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
			} else {
				status = 200;
				body = toJson(place, lat, lon);
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			String message = e instanceof NumberFormatException ? "wrong coordinates" : e.getMessage();
			body = "{\"cod\":\"400\",\"message\":\"" + message + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/** Great-circle distance in kilometres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String kelvin(String celsius) {
		return String.format(Locale.ROOT, "%.2f", Double.parseDouble(celsius) + 273.15);
	}

	private static String toJson(String[] p, double lat, double lon) {
		StringBuilder json = new StringBuilder();
		json.append(String.format(Locale.ROOT, "{\"coord\":{\"lon\":%.2f,\"lat\":%.2f},", lon, lat));
		json.append("\"weather\":[{\"id\":").append(p[7]).append(",\"main\":\"").append(p[8])
				.append("\",\"description\":\"").append(p[9]).append("\",\"icon\":\"").append(p[10]).append("\"}],");
		json.append("\"main\":{\"temp\":").append(kelvin(p[4])).append(",\"temp_min\":").append(kelvin(p[5]))
				.append(",\"temp_max\":").append(kelvin(p[6])).append("},");
		json.append("\"wind\":{\"speed\":").append(p[11]).append(",\"deg\":").append(p[12]).append("},");
		json.append("\"clouds\":{\"all\":").append(p[13]).append("},");
		if (Double.parseDouble(p[14]) > 0) {
			json.append("\"rain\":{\"3h\":").append(p[14]).append("},");
		}
		if (Double.parseDouble(p[15]) > 0) {
			json.append("\"snow\":{\"3h\":").append(p[15]).append("},");
		}
		json.append("\"sys\":{\"country\":\"").append(p[1]).append("\"},");
		json.append("\"name\":\"").append(p[0]).append("\",\"cod\":200}");
		return json.toString();
	}
}
