/*
 * Stand-in for the Facebook chat service (XMPP on chat.facebook.com:5222, retired): a small XMPP server on
 * 127.0.0.1 that runs SASL X-FACEBOOK-PLATFORM against the account in stubs/server/data/fbchat/account.properties,
 * binds the user, answers the roster with the friends, sends their presence and answers each chat message.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookChatServer {
    private static final String DOMAIN = "chat.facebook.com";
    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private final Properties account = new Properties();
    private ServerSocket socket;

    public FacebookChatServer start() throws IOException {
        try (FileInputStream in = new FileInputStream(new File(StubServer.dataDir(), "fbchat/account.properties"))) {
            account.load(in);
        }
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Points the chat manager's host and port settings at this server. */
    public FacebookChatServer pointAppAtIt() {
        System.setProperty("calletro.fbchat.host", "127.0.0.1");
        System.setProperty("calletro.fbchat.port", String.valueOf(socket.getLocalPort()));
        return this;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private static String attr(String element, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(element);
        return m.find() ? m.group(1) : null;
    }

    private static String text(String element, String tag) {
        Matcher m = Pattern.compile("<" + tag + "(?:\\s[^>]*)?>([^<]*)</" + tag + ">").matcher(element);
        return m.find() ? m.group(1) : null;
    }

    private void serve(Socket client) {
        try (Socket s = client; Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)) {
            OutputStream out = s.getOutputStream();
            String nonce = "n" + System.nanoTime(), user = "-" + account.getProperty("user").substring(1) + "@" + DOMAIN;
            boolean authenticated = false;
            String element;
            while ((element = next(in)) != null) {
                String reply = "";
                if (element.startsWith("<stream:stream")) {
                    reply = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
                            + nonce + "' from='" + DOMAIN + "' version='1.0'><stream:features>" + (authenticated
                            ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                            : "<mechanisms xmlns='" + SASL + "'><mechanism>X-FACEBOOK-PLATFORM</mechanism></mechanisms>")
                            + "</stream:features>";
                } else if (element.startsWith("<auth")) {
                    // The challenge carries only version, method and nonce, and the check on the
                    // response below compares just nonce, api_key and access_token with
                    // account.properties, so any other fields the client sends, such as a
                    // signature, are not verified.
                    reply = "<challenge xmlns='" + SASL + "'>" + Base64.getEncoder().encodeToString(
                            ("version=1&method=auth.xmpp_login&nonce=" + nonce).getBytes(StandardCharsets.UTF_8)) + "</challenge>";
                } else if (element.startsWith("<response")) {
                    Map<String, String> answer = new HashMap<>();
                    for (String pair : new String(Base64.getDecoder().decode(text(element, "response").trim()), StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) answer.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                    authenticated = nonce.equals(answer.get("nonce")) && account.getProperty("apiKey").equals(answer.get("api_key"))
                            && account.getProperty("accessToken").equals(answer.get("access_token"));
                    reply = authenticated ? "<success xmlns='" + SASL + "'/>" : "<failure xmlns='" + SASL + "'><not-authorized/></failure>";
                } else if (element.startsWith("<iq") && authenticated) {
                    String id = attr(element, "id"), body = "";
                    if (element.contains("xmpp-bind")) {
                        String resource = text(element, "resource");
                        user = user + "/" + (resource != null ? resource : "app");
                        body = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + user + "</jid></bind>";
                    } else if (element.contains("jabber:iq:roster") && "get".equals(attr(element, "type"))) {
                        StringBuilder items = new StringBuilder("<query xmlns='jabber:iq:roster'>");
                        for (String friend : account.getProperty("friends").split(",")) {
                            String[] f = friend.split(":");
                            items.append("<item jid='").append(f[0]).append('@').append(DOMAIN).append("' name='").append(f[1])
                                    .append("' subscription='both'/>");
                        }
                        body = items.append("</query>").toString();
                    }
                    // Any iq other than bind or a roster get still gets an empty result here, not
                    // the service-unavailable error an XMPP server returns for a query it does not
                    // support.
                    reply = "<iq type='result' id='" + id + "' to='" + user + "'>" + body + "</iq>";
                } else if (element.startsWith("<presence") && authenticated && attr(element, "to") == null) {
                    // Every friend in account.properties is reported available on each initial
                    // presence, and no friend ever goes offline or changes status.
                    StringBuilder presences = new StringBuilder();
                    for (String friend : account.getProperty("friends").split(","))
                        presences.append("<presence from='").append(friend.split(":")[0]).append('@').append(DOMAIN).append("/web' to='")
                                .append(user).append("'/>");
                    reply = presences.toString();
                } else if (element.startsWith("<message") && authenticated && text(element, "body") != null) {
                    // Messages are not delivered to anyone: the addressee answers at once with the
                    // sent text prefixed by Re:, keeping the thread if one was given.
                    String thread = text(element, "thread");
                    reply = "<message type='chat' from='" + attr(element, "to") + "/web' to='" + user + "'><body>Re: "
                            + text(element, "body") + "</body>" + (thread != null ? "<thread>" + thread + "</thread>" : "") + "</message>";
                } else if (element.startsWith("</stream:stream")) {
                    reply = "</stream:stream>";
                }
                out.write(reply.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The next top-level piece the client sends: a stream header or end, or one whole element. */
    private static String next(Reader in) throws IOException {
        StringBuilder element = new StringBuilder();
        int depth = 0, c;
        while ((c = in.read()) != -1) {
            if (element.length() == 0 && c != '<') continue;
            element.append((char) c);
            if (c != '>') continue;
            String tag = element.substring(element.lastIndexOf("<"));
            if (tag.startsWith("<?")) {
                element.setLength(0);
            } else if (tag.startsWith("<stream:stream") || tag.startsWith("</stream:stream")) {
                return tag;
            } else if (tag.startsWith("</")) {
                if (--depth == 0) return element.toString();
            } else if (!tag.endsWith("/>")) {
                depth++;
            } else if (depth == 0) {
                return element.toString();
            }
        }
        return null;
    }
}
