/*
 * Runs REST APIs set up in the web services panel against a local HttpServer on a free port. Its
 * /api/people handler records the last request's method, raw query, X-Token and Authorization
 * headers and body in volatile static fields, and it always replies with REPLY. Each test builds
 * an API through the panels, presses btnTest and checks those fields; postApiWithOneInput prepares
 * the common POST case with one input row. signatureValid recomputes an OAuth 1.0 HMAC-SHA1
 * signature from a captured query to check the one the studio sent. The longest test also converts
 * REPLY to a DataTable, builds a dynamic table on the tested method, duplicates and deletes it,
 * and deletes the API.
 */
package def.ManagerPanels;

import static def.ManagerPanels.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.Panels.HeaderToolsPanel;
import def.Panels.RestApiAuthorizationPanel;
import def.Panels.RestApiHeadersPanel;
import def.Panels.RestApiInputParamsPanel;
import j2me.DataTable;
import j2me.Flexapp;
import j2me.Studio;
import j2me.datasource.Table;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.managers.RestfulManager;
import j2me.managers.TableManager;
import j2me.managers.WebServiceManager;

/** A REST API tested against a service on this machine, then a dynamic table on it. */
class RestApiTest {

    /**
     * Two people, each with a nested city object, plus a top-level count; the conversion check
     * expects one row per person.
     */
    static final String REPLY = "{\"count\":2,\"people\":[{\"name\":\"Ann\",\"city\":{\"name\":\"Izmir\"}},"
            + "{\"name\":\"Bob\",\"city\":{\"name\":\"Bursa\"}}]}";
    static HttpServer server;
    /**
     * Written on the server's handler thread and read by assertions on the EDT, hence volatile;
     * every request overwrites all five fields.
     */
    static volatile String method, query, token, authorization, sent;

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the OS pick a free port, which the tests read back with
        // getAddress().getPort(); a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/people", x -> {
            method = x.getRequestMethod();
            query = x.getRequestURI().getRawQuery();
            token = x.getRequestHeaders().getFirst("X-Token");
            authorization = x.getRequestHeaders().getFirst("Authorization");
            // The body is read in full before replying; for a GET it becomes an empty string.
            sent = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "application/json");
            // The length is given exactly, so the JSON is sent as a fixed-length body.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            // Closing the exchange finishes the response, so the client sees a complete reply.
            x.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** Checks an OAuth 1.0 HMAC-SHA1 signature carried in the query as RFC 5849 defines it. */
    static boolean signatureValid(String httpMethod, String url, String rawQuery, String secret) throws Exception {
        // TreeMap keeps the parameters sorted by name, which is the order the signature base
        // string needs; a repeated name would keep only its last value.
        Map<String, String> params = new TreeMap<>();
        String signature = null;
        for (String pair : rawQuery.split("&")) {
            // The limit of 2 keeps any '=' inside a value as part of that value.
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], "UTF-8"), v = URLDecoder.decode(kv[1], "UTF-8");
            // The signature is set aside and left out of the base string it signs.
            if (k.equals("oauth_signature"))
                signature = v;
            else
                params.put(k, v);
        }
        StringBuilder normal = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            normal.append(normal.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        // The URL passed in has no query part; method, encoded URL and encoded parameter string
        // are joined by '&'.
        String base = httpMethod + "&" + enc(url) + "&" + enc(normal.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // With no token secret the key is the encoded consumer secret followed by '&', e.g.
        // "s3cret&".
        mac.init(new SecretKeySpec((enc(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Base64 of the HMAC digest must equal the decoded oauth_signature; if the query had no
        // signature, the comparison with null gives false.
        return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))).equals(signature);
    }

    static String enc(String s) throws Exception {
        // URLEncoder does form encoding; the replacements turn it into percent-encoding with %20
        // for space, %2A for '*' and a bare '~', e.g. "a b*~" becomes "a%20b%2A~".
        return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** A new project with a POST REST API to the local service, of the given content type, and one input parameter. */
    static RestApiInfoPanel postApiWithOneInput(String contentType, String name, String type, String value) throws Exception {
        // Each call starts from a new project, so the API added here is the panel's current item.
        Studio.openNew();
        WebServiceCenterPanel center = WebServiceCenterPanel.getInstance();
        RestApiInfoPanel info = center.restApiInfoPanel;
        RestApiInputParamsPanel inputs = get(info, "inputParamsPanel");
        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnWebServices");
            click(center.restApiListPanel, "btnAddItem");
            // The URL carries the port the server was given at start.
            Ui.<NewCustomEditBox>get(info, "textUrl").setText("http://127.0.0.1:" + server.getAddress().getPort() + "/api/people");
            Ui.<CustomCombobox>get(info, "cmbRequestTypes").setSelectedItem(WebService.POST);
            Ui.<CustomCombobox>get(info, "cmbContentTypes").setSelectedItem(contentType);
            // btnAdd creates input row 0, whose columns 0, 1 and 2 are then set to name, type and
            // value.
            click(inputs, "btnAdd");
        });
        edit(get(inputs, "table"), 0, 0, name);
        edit(get(inputs, "table"), 0, 1, type);
        edit(get(inputs, "table"), 0, 2, value);
        return info;
    }

    @Test
    void formDataAndRawBodiesCarryANumberParameter() throws Exception {
        RestApiInfoPanel info = postApiWithOneInput(WebService.FORMDATA, "age", "System.Int32", "31");
        onEdt(() -> {
            click(info, "btnTest");
            // A multipart form part: the disposition line ends with the quoted name, then a blank
            // line, the value and CRLF.
            assertTrue(sent.contains("name=\"age\"\r\n\r\n31\r\n"), sent);
            Ui.<CustomCombobox>get(info, "cmbContentTypes").setSelectedItem(WebService.RAW);
            click(info, "btnTest");
            // Switching to RAW and testing again sends the same parameter as the plain body
            // "age=31".
            assertEquals("age=31", sent);
        });
    }

    @Test
    void aLongNumberAndAnAmpersandReachTheService() throws Exception {
        RestApiInfoPanel info = postApiWithOneInput(WebService.JSON, "big", "System.Int64", "5000000000");
        RestApiInputParamsPanel inputs = get(info, "inputParamsPanel");
        onEdt(() -> {
            // Reset first, so a body left by an earlier request cannot satisfy the check.
            sent = null;
            click(info, "btnTest");
            // The Int64 value goes out as an unquoted JSON number although 5000000000 exceeds the
            // int range.
            assertEquals("{\"big\":5000000000}", sent);
        });
        // a GET value is percent-encoded in the query
        edit(get(inputs, "table"), 0, 1, "System.String");
        edit(get(inputs, "table"), 0, 2, "a&b=c");
        onEdt(() -> {
            Ui.<CustomCombobox>get(info, "cmbRequestTypes").setSelectedItem(WebService.GET);
            click(info, "btnTest");
            assertEquals("GET", method);
            // '&' becomes %26 and '=' becomes %3D, so the value stays one parameter instead of
            // splitting into two.
            assertEquals("big=a%26b%3Dc", query);
        });
    }

    @Test
    void restApiConfiguredTestedAndUsedByADynamicTable() throws Exception {
        Studio.openNew();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/people";
        WebServiceCenterPanel center = WebServiceCenterPanel.getInstance();
        RestApiInfoPanel info = center.restApiInfoPanel;
        RestApiHeadersPanel headers = get(info, "headersPanel");
        RestApiInputParamsPanel inputs = get(info, "inputParamsPanel");
        RestApiAuthorizationPanel auth = get(info, "authorizationPanel");
        // Counted before adding, so the check below proves exactly one service was added.
        int services = WebServiceManager.instance.getWSList().size();
        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnWebServices");
            assertTrue(Flexapp.webServiceManagerPanel.isShowing());
            click(center.restApiListPanel, "btnAddItem");
            assertEquals(services + 1, WebServiceManager.instance.getWSList().size());
            assertTrue(info.isShowing());
            Ui.<NewCustomEditBox>get(info, "textName").setText("people");
            Ui.<NewCustomEditBox>get(info, "textUrl").setText(url);
            Ui.<CustomCombobox>get(info, "cmbRequestTypes").setSelectedItem(WebService.GET);
            Ui.<CustomCombobox>get(info, "cmbContentTypes").setSelectedItem(WebService.JSON);
            click(headers, "btnAdd");
            click(inputs, "btnAdd");
            Ui.<CustomCombobox>get(auth, "cmbAuthorizationTypes").setSelectedItem(WebService.OAUTH10);
            Ui.<NewCustomEditBox>get(auth, "textConsumerKey").setText("key1");
            Ui.<NewCustomEditBox>get(auth, "textConsumerSecret").setText("s3cret");
        });
        // The WebService the info panel edits; later checks compare against it by identity.
        WebService ws = get(info, "currentItem");
        edit(get(headers, "table"), 0, 0, "X-Token");
        edit(get(headers, "table"), 0, 1, "t0k");
        edit(get(inputs, "table"), 0, 0, "town"); // signed after the oauth_ parameters
        edit(get(inputs, "table"), 0, 2, "Izmir");
        onEdt(() -> {
            assertEquals("people", ws.getName());
            assertEquals(url, ws.getURL());
            click(info, "btnTest");
            assertEquals("GET", method);
            assertEquals("t0k", token);
            // The query starts with the input parameter, and signatureValid checks the signature
            // over all its pairs with the secret s3cret.
            assertTrue(query.startsWith("town=Izmir&"), query);
            assertTrue(signatureValid("GET", url, query, "s3cret"), query);
            // the request and the response are shown
            click(info, "btnRequestResponse");
            CustomTextArea text = get(info, "textArea");
            assertTrue(text.isShowing());
            // The request and response view shows the header as "name : value", the parameter
            // value and the 200 status.
            assertTrue(text.getText().contains("X-Token : t0k") && text.getText().contains("Izmir"), text.getText());
            assertTrue(text.getText().contains("200"), text.getText());

            Ui.<CustomCombobox>get(auth, "cmbAuthorizationTypes").setSelectedItem(WebService.BASICAUTH);
            Ui.<NewCustomEditBox>get(auth, "textConsumerKey").setText("ann");
            Ui.<NewCustomEditBox>get(auth, "textConsumerSecret").setText("pw");
            click(info, "btnTest");
            // Basic authentication sends "Basic " plus Base64 of "ann:pw".
            assertEquals("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes()), authorization);
            // Without OAuth the query carries only the input parameter.
            assertEquals("town=Izmir", query);
            Ui.<CustomCombobox>get(auth, "cmbAuthorizationTypes").setSelectedItem(WebService.NOAUTH);
            click(info, "btnTest");
            assertNull(authorization);
            // Choosing NOAUTH drops the header and clears the consumer key to an empty string.
            assertEquals("", ws.getConsumerKey());
        });

        // the reply became a DataTable: one row a person, the count and the nested town on each
        DataTable reply = RestfulManager.getInstance().convertJsonToDatatable(REPLY);
        assertEquals(2, reply.getRowCount());
        assertEquals("Bob", reply.Rows.get(1).GetValue("people_name"));
        assertEquals("Bursa", reply.Rows.get(1).GetValue("people_city.name"));
        assertEquals("2", reply.Rows.get(1).GetValue("count"));
        WebServiceMethod tested = ws.getWSMethod();
        // Testing put the service's method into the tested list, which is what the dynamic table's
        // method box offers.
        assertTrue(WebServiceManager.instance.getWSMTestedList().contains(tested));

        // 45: a dynamic table on the tested method
        TableCenterPanel tables = TableCenterPanel.getInstance();
        DynamicTableListPanel list = get(tables, "dynamicTableListPanel");
        DynamicTableInfoPanel dyn = get(tables, "dynamicTableInfoPanel");
        int count = TableManager.instance.getTableList().size();
        onEdt(() -> {
            click(center, "btnClose");
            click(HeaderToolsPanel.getInstance(), "btnTables");
            click(tables, "btnDynamicTables");
            click(list, "btnAddItem");
            // Adding a dynamic table adds one entry to the table list.
            assertEquals(count + 1, TableManager.instance.getTableList().size());
            assertTrue(dyn.isShowing());
            Ui.<CustomCombobox>get(dyn, "cmbWSMethod").setSelectedItem(tested);
            Table t = tables.currentItem;
            assertEquals(tested.getId(), t.getWsMethod().getId());
            // The table holds its own method object with the same id, not the tested one, and
            // takes the method's name as its name.
            assertNotSame(tested, t.getWsMethod());
            assertEquals(tested.getName(), t.getName());
            assertTrue(t.getColumnNames().contains("people_name"), t.getColumnNames().toString());
            assertTrue(Ui.<java.awt.Component>get(dyn, "wsmInputParamsPanel").isShowing());
        });
        Table t = tables.currentItem;
        // The Bursa value set in the table's parameter grid is read back from the table's own
        // method copy below.
        value(get(get(dyn, "wsmInputParamsPanel"), "table"), 0, 2, "Bursa");
        onEdt(() -> {
            assertEquals("Bursa", ((j2me.datasource.WebServiceMethodParam) t.getWsMethod().getDynamicInputParams().get(0)).getValue());

            // The newest table's tile is taken as the last one in the list.
            DynamicTableViewPanel tile = (DynamicTableViewPanel) tiles(list).get(tiles(list).size() - 1);
            press(tile);
            click(tile, "btnDuplicate");
            assertEquals(count + 2, TableManager.instance.getTableList().size());
            // The original tile is pressed again before btnDelete, so the delete removes it and
            // leaves the duplicate, putting the count back to one above the start.
            press(tile);
            click(tile, "btnDelete");
            assertEquals(count + 1, TableManager.instance.getTableList().size());

            // 47: delete the REST API
            click(HeaderToolsPanel.getInstance(), "btnWebServices");
            RestApiViewPanel api = null;
            // The API tile is found by identity with ws, not by position.
            for (Object o : tiles(center.restApiListPanel))
                if (((RestApiViewPanel) o).currentItem == ws)
                    api = (RestApiViewPanel) o;
            press(api);
            click(api, "btnDelete");
            assertFalse(WebServiceManager.instance.getWSList().contains(ws));
        });
    }
}
