/*
 * Adds SOAP services through the web services panel, with a local HttpServer as the endpoint. A
 * GET to that endpoint returns a WSDL with one GetPeople operation whose address points back at
 * the server, and a POST records the town element and returns two people. Saving, testing,
 * refreshing and deleting go through the vendor server from Studio.standIn and take effect later,
 * so the checks poll with await. Each test gets its own vendor server, while the SOAP endpoint is
 * shared by the whole class.
 */
package def.ManagerPanels;

import static def.ManagerPanels.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import def.CustomItems.NewCustomEditBox;
import def.Panels.HeaderToolsPanel;
import j2me.Flexapp;
import j2me.Studio;
import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.managers.WebServiceManager;
import standin.StandInServer;

/** A SOAP web service added, tested, refreshed and deleted through the stand-in vendor server. */
class SoapWebServiceTest {

    static HttpServer soap;
    static StandInServer vendor;
    /**
     * Volatile because the handler thread writes it and await's checks read it.
     */
    static volatile String town;

    /**
     * The %s is filled with url() on each GET, so the service address in the WSDL carries this
     * server's actual port.
     */
    static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:people' targetNamespace='urn:people'><types>"
            + "<xs:schema targetNamespace='urn:people' elementFormDefault='qualified'>"
            + "<xs:element name='GetPeople'><xs:complexType><xs:sequence><xs:element name='town' type='xs:string'/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='GetPeopleResponse'><xs:complexType><xs:sequence><xs:element name='Person' maxOccurs='unbounded'>"
            + "<xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/><xs:element name='age' type='xs:int'/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema></types>"
            + "<message name='In'><part name='p' element='tns:GetPeople'/></message>"
            + "<message name='Out'><part name='p' element='tns:GetPeopleResponse'/></message>"
            + "<portType name='P'><operation name='GetPeople'><input message='tns:In'/><output message='tns:Out'/></operation></portType>"
            + "<binding name='B' type='tns:P'><soap:binding transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='GetPeople'><soap:operation soapAction='urn:people/GetPeople'/></operation></binding>"
            + "<service name='S'><port name='Q' binding='tns:B'><soap:address location='%s'/></port></service></definitions>";

    static final String ANSWER = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
            + "<GetPeopleResponse xmlns='urn:people'><Person><name>Ann</name><age>31</age></Person>"
            + "<Person><name>Bob</name><age>25</age></Person></GetPeopleResponse></s:Body></s:Envelope>";

    static String url() {
        return "http://127.0.0.1:" + soap.getAddress().getPort() + "/people";
    }

    @BeforeAll
    static void serve() throws Exception {
        soap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        soap.createContext("/people", (HttpExchange x) -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (x.getRequestMethod().equals("POST"))
                town = body.replaceAll("(?s).*<m:town>(.*)</m:town>.*", "$1");
            // Every method other than GET gets the SOAP answer.
            byte[] out = (x.getRequestMethod().equals("GET") ? String.format(WSDL, url()) : ANSWER).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        soap.start();
    }

    /** Each test has a stand-in of its own, so the services that one keeps are not another's. */
    @BeforeEach
    void startVendor() throws Exception {
        // A new temporary directory per test keeps the vendor server's stored services apart.
        vendor = Studio.standIn(Files.createTempDirectory("vendor").toFile());
    }

    @AfterEach
    void stopVendor() {
        vendor.stop();
    }

    @AfterAll
    static void stop() {
        soap.stop(0);
    }

    /** Waits for the vendor server's reply to take effect. */
    static <T> T await(Callable<T> c) throws Exception {
        // Up to 100 tries, 100 ms apart (about ten seconds), each running c through Studio.call;
        // null and Boolean.FALSE mean "not yet", and any other value is returned, so a condition
        // yields TRUE and a lookup yields the found object.
        for (int i = 0; i < 100; i++) {
            T t = Studio.call(c);
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(100);
        }
        throw new AssertionError("no reply from the stand-in server");
    }

    static WebService soapService() {
        // Returns the first listed service with at least one method, or null while none has any.
        for (Object o : WebServiceManager.instance.getWSList(true))
            if (((WebService) o).getWSMethodList().size() > 0)
                return (WebService) o;
        return null;
    }

    @Test
    void soapServicesAddedBetweenRestApisReplaceNone() throws Exception {
        Studio.openNew();
        WebServiceCenterPanel center = WebServiceCenterPanel.getInstance();
        WebServiceInfoPanel info = center.webserviceInfoPanel;
        // Each round adds a REST API and then a SOAP service; i is copied into soaps so the
        // lambdas can capture it.
        for (int i = 1; i <= 2; i++) {
            int soaps = i;
            onEdt(() -> {
                click(HeaderToolsPanel.getInstance(), "btnWebServices");
                click(center, "btnRestful");
                click(center.restApiListPanel, "btnAddItem");
                click(center, "btnSoap");
                click(center.webserviceListPanel, "btnAddItem");
                Ui.<NewCustomEditBox>get(info, "textUrl").setText(url());
                click(info, "btnSave");
            });
            // Waits until the true-list holds as many services as SOAP adds so far, so the second
            // add must not replace the first.
            await(() -> WebServiceManager.instance.getWSList(true).size() == soaps);
        }
        // The list asked for with false must also hold exactly two.
        assertEquals(2, WebServiceManager.instance.getWSList(false).size());
    }

    @Test
    void soapServiceAddedTestedRefreshedDeleted() throws Exception {
        Studio.openNew();
        WebServiceCenterPanel center = WebServiceCenterPanel.getInstance();
        WebServiceInfoPanel info = center.webserviceInfoPanel;
        onEdt(() -> {
            click(HeaderToolsPanel.getInstance(), "btnWebServices");
            assertTrue(Flexapp.webServiceManagerPanel.isShowing());
            click(center, "btnSoap");
            assertTrue(center.webserviceListPanel.isShowing());
            click(center.webserviceListPanel, "btnAddItem");
            assertTrue(info.isShowing());
            // btnSave must be visible for the new service before a URL is entered.
            assertTrue(Ui.<java.awt.Component>get(info, "btnSave").isVisible());
            Ui.<NewCustomEditBox>get(info, "textUrl").setText(url());
            click(info, "btnSave");
        });
        // The service appears only once the vendor server has read the WSDL and listed its method.
        WebService ws = await(SoapWebServiceTest::soapService);
        await(() -> tiles(center.webserviceListPanel).size() == 1);
        // The single WSDL operation becomes the service's first method.
        WebServiceMethod method = (WebServiceMethod) ws.getWSMethodList().get(0);
        assertEquals("GetPeople", method.getName());

        WsMethodListPanel methods = get(info, "wsMethodListPanel");
        onEdt(() -> {
            WebServiceViewPanel tile = (WebServiceViewPanel) tiles(center.webserviceListPanel).get(0);
            press(tile);
            // Once the saved tile is pressed, btnTest shows.
            assertTrue(Ui.<java.awt.Component>get(info, "btnTest").isVisible());
            press((java.awt.Component) tiles(methods).get(0));
        });
        def.Panels.WSMInputParamsPanel inputs = get(info, "wsmInputParamsPanel");
        // Column 2 of row 0 is the value of the town input read from the WSDL.
        edit(get(inputs, "table"), 0, 2, "Izmir");
        onEdt(() -> click(info, "btnTest"));
        // soapService is looked up again on each try because the listed service object can be
        // replaced; the POST must have carried Izmir and the method must be marked tested.
        await(() -> "Izmir".equals(town) && soapService() != null
                && ((WebServiceMethod) soapService().getWSMethodList().get(0)).isTested());
        assertTrue(WebServiceManager.instance.getWSMTestedList().size() > 0);

        onEdt(() -> click(info, "btnRefresh"));
        // A refresh is complete when a different service object with methods is listed in place of
        // ws.
        await(() -> soapService() != null && soapService() != ws);

        onEdt(() -> {
            WebServiceViewPanel tile = (WebServiceViewPanel) tiles(center.webserviceListPanel).get(0);
            press(tile);
            click(tile, "btnDelete");
        });
        // After the delete the true-list must become empty.
        await(() -> WebServiceManager.instance.getWSList(true).isEmpty());
    }
}
