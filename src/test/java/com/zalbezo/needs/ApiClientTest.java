/*
 * Checks two NDMobileApiClient interfaces. The checkNewToken call is only built, and line flattens
 * it into method, URL and form body. The logger call is executed, and the map sent must appear in
 * the reports of the MapiServer returned by TestMapi.server.
 */
package com.zalbezo.needs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.logic.Model.LoggerRsp;
import com.zalbezo.needs.logic.NDMobileApiClient;

import java.util.Map;

import mapiserver.MapiServer;
import okhttp3.Request;
import okio.Buffer;
import org.junit.Test;

public class ApiClientTest {

    private static String line(Request r) throws Exception {
        Buffer b = new Buffer();
        if (r.body() != null)
            r.body().writeTo(b);
        return r.method() + " " + r.url() + " " + b.readUtf8();
    }

    @Test
    public void declaredCallsGoToTheirPathsWithFormOrQuery() throws Exception {
        TestMapi.server();
        NDMobileApiClient.ENeedsApiInterface api = NDMobileApiClient.getENeedsApiClient();
        String base = "https://" + Contants.BASE_DOMAIN + "/mapi_v1/";
        // The space in t 1 is form-encoded as %20, so the body reads token=t%201.
        assertEquals("POST " + base + "login_with_token token=t%201", line(api.checkNewToken("t 1").request()));
    }

    @Test
    public void loggerPostsTheReportToTheLogServer() throws Exception {
        MapiServer server = TestMapi.server();
        Map<String, String> report = Map.of("userId", "api-u1", "targetId", "c1", "stayTimeDuration", "4");
        LoggerRsp rsp = NDMobileApiClient.getNdLogger().logger(report).execute().body();
        assertEquals(0, rsp.getCode());
        assertTrue(server.reports().contains(report));
    }
}
