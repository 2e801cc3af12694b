// Stand-in for the horoscope website that DashboardActivity reads (http://www.astrolook.com/
// dnevni, sedmicni, mesecni and ljubavni.shtml), which can't be reached from here. It serves the
// four pages in the shape the download tasks parse, from the texts in horoscopes.txt, dated for
// today. The app reaches it through the JVM's http.proxyHost/http.proxyPort set to 127.0.0.1 and
// its port. Run: java stubs/site/HoroscopeSite.java [port] [texts file]
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HoroscopeSite {

    static final String[] DAILY_HEADINGS = {"Ljubav", "Posao", "Zdravlje"};
    static final String[] MONTHS = {"Januar", "Februar", "Mart", "April", "Maj", "Jun", "Jul",
            "Avgust", "Septembar", "Oktobar", "Novembar", "Decembar"};

    /** Serves the pages on 127.0.0.1 at the port (0 for any free one) until stopped. */
    public static HttpServer start(int port, Path texts) throws IOException {
        Map<String, StringBuilder> blocks = new LinkedHashMap<>();
        for (String line : Files.readAllLines(texts, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            StringBuilder block = blocks.computeIfAbsent(fields[0], page -> new StringBuilder());
            block.append("<div class=\"text-block\"><h2 class=\"block-title\">").append(fields[1]).append("</h2>");
            for (int i = 2; i < fields.length; i++) {
                if (fields[0].equals("dnevni")) {
                    block.append("<h4>").append(DAILY_HEADINGS[i - 2]).append("</h4>");
                }
                block.append("<p>").append(fields[i]).append("</p>");
            }
            block.append("</div>\n");
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Map.Entry<String, StringBuilder> page : blocks.entrySet()) {
            server.createContext("/" + page.getKey() + ".shtml", exchange -> {
                String html = "<html><head><meta charset=\"utf-8\"></head><body>\n<div class=\"horoscope-date\">"
                        + period(page.getKey(), LocalDate.now()) + "</div>\n" + page.getValue() + "</body></html>";
                byte[] body = html.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        return server;
    }

    /** The date line of a page: the day, the week from Monday to Sunday, or the month. */
    static String period(String page, LocalDate today) {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("d.M.yyyy.");
        switch (page) {
            case "dnevni":
                return today.format(day);
            case "sedmicni":
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                return monday.format(day) + " – " + monday.plusDays(6).format(day);
            default:
                return MONTHS[today.getMonthValue() - 1] + " " + today.getYear() + ".";
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path texts = Paths.get(args.length > 1 ? args[1] : "stubs/site/horoscopes.txt");
        HttpServer server = start(port, texts);
        System.out.println("Horoscope site stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
