/*
 * Stand-in for the app's web server at R.string.rest_url, which can't be had here. It serves the
 * two endpoints the app calls, on this machine only, and does their work locally:
 *   POST Login/sendMail.php {"name": <recovery email>, "password": <pin>}  writes the PIN mail to
 *        outbox.txt
 *   POST contactUs/contactUs.php {"email": ..., "description": ...}  stores the message in
 *        contact_messages.txt
 * Each answers {"success": "..."} or, for a missing or invalid field, {"error": "..."}.
 * Run: java -cp <classes>:<android-all jar, for org.json> server.RestServer [port] [data dir]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.regex.Pattern;

public class RestServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PIN = Pattern.compile("\\d{4}");

    private final HttpServer httpServer;
    private final File outbox;
    private final File contactMessages;

    public RestServer(int port, File dataDir) throws IOException {
        dataDir.mkdirs();
        outbox = new File(dataDir, "outbox.txt");
        contactMessages = new File(dataDir, "contact_messages.txt");
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/Login/sendMail.php", new FormHandler() {
            @Override
            String receive(JSONObject form) throws IOException {
                return sendMail(form);
            }
        });
        httpServer.createContext("/contactUs/contactUs.php", new FormHandler() {
            @Override
            String receive(JSONObject form) throws IOException {
                return contactUs(form);
            }
        });
    }

    /** Takes a JSON form sent as a POST and answers with what receive makes of it. */
    private abstract static class FormHandler implements HttpHandler {
        abstract String receive(JSONObject form) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, reply("error", "Send the form as a POST"));
                return;
            }
            try {
                answer(exchange, receive(new JSONObject(readAll(exchange.getRequestBody()))));
            } catch (JSONException e) {
                answer(exchange, reply("error", "The form is not valid JSON"));
            }
        }
    }

    public void start() {
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    private synchronized String sendMail(JSONObject form) throws IOException {
        String email = form.optString("name", null);
        String pin = form.optString("password", null);
        if (email == null || !EMAIL.matcher(email).matches()) {
            return reply("error", "A valid recovery email is required");
        }
        if (pin == null || !PIN.matcher(pin).matches()) {
            return reply("error", "No app lock PIN to send");
        }
        append(outbox, "To: " + email + "\nSubject: Your Dear Diary PIN\nDate: " + new Date()
                + "\n\nYour app lock PIN is " + pin + ".\n\n");
        return reply("success", "Your PIN has been mailed to " + email);
    }

    private synchronized String contactUs(JSONObject form) throws IOException {
        String email = form.optString("email", "").trim();
        String description = form.optString("description", "").trim();
        if (!EMAIL.matcher(email).matches()) {
            return reply("error", "A valid email is required");
        }
        if (description.isEmpty()) {
            return reply("error", "A description is required");
        }
        try {
            JSONObject message = new JSONObject();
            message.put("email", email);
            message.put("description", description);
            message.put("received", new Date().toString());
            append(contactMessages, message.toString() + "\n");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return reply("success", "Your message has been received");
    }

    private static String reply(String key, String message) {
        try {
            return new JSONObject().put(key, message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void append(File file, String text) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "server-data");
        new RestServer(port, dataDir).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/, data in " + dataDir.getAbsolutePath());
    }
}
