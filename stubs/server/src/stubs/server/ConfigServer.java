/*
 * Stand-in for the TV app's config and QR service (the com.ralrirex client): GET config (the app config:
 * version and live screens) and GET screen/<name> (that screen's widgets) from stubs/server/data/config/, and
 * POST qrcode (form username, pin), which answers a login QR: the sign-in page of this server for that user and
 * the QR code of its URL as a PNG data URL (drawn with ZXing).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class ConfigServer extends StubServer {

    public ConfigServer() {
        super("config");
        route("/qrcode", (method, path, query, body) -> "POST".equals(method) ? qrCode(body) : null);
    }

    private Response qrCode(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String username = form.get("username");
        if (username == null || username.isEmpty() || form.getOrDefault("pin", "").isEmpty()) {
            return new Response(400, "application/json", "{\"message\":\"username and pin are required\"}");
        }
        String ssoUrl = url() + "sso?username=" + URLEncoder.encode(username, StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        answer.addProperty("ssoUrl", ssoUrl);
        answer.addProperty("qrCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(ssoUrl)));
        return Response.json(answer.toString());
    }

    private static byte[] png(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
