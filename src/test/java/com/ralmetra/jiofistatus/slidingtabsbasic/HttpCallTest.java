/*
 * Tests HttpCall's page fetch and its two ways of reading a value from page text, against the
 * pages served by the HotspotTest server.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class HttpCallTest extends HotspotTest {

    @Test
    public void readsAPageAndTheValuesInIt() throws Exception {
        // The page arrives through the server HotspotTest started, byte for byte as in the copied
        // file.
        String lan = HttpCall.getHttpResponse("http://jiofi.local.html/st_lan.w.xml", 5000, 5000);
        assertEquals(new String(Files.readAllBytes(new File(pages, "st_lan.w.xml").toPath())), lan);
        assertEquals("2", HttpCall.getValueByID(lan, "user_cnt"));
        assertEquals("192.168.225.21", HttpCall.getXmlTagValue(lan, "ip"));
    }

    @Test
    public void aMissingPageOrHotspotReadsBlank() throws Exception {
        // A missing page, an empty page and a stopped server all read as an empty string instead
        // of throwing.
        assertEquals("", HttpCall.getHttpResponse("http://jiofi.local.html/st_none.w.xml", 5000, 5000));
        page("st_empty.w.xml", "");
        assertEquals("", HttpCall.getHttpResponse("http://jiofi.local.html/st_empty.w.xml", 5000, 5000));
        hotspot.stop();
        assertEquals("", HttpCall.getHttpResponse("http://jiofi.local.html/st_wan.w.xml", 5000, 5000));
    }

    @Test
    public void valueByIdJoinsEveryLineHoldingTheTag() {
        assertEquals("1.2.3.4<wan_ipv6>::1</wan_ipv6>",
                HttpCall.getValueByID("<wan_ip>1.2.3.4</wan_ip>\n<wan_ipv6>::1</wan_ipv6>\n<plps>0</plps>\n", "wan_ip"));
        assertEquals("", HttpCall.getValueByID("<plps>0</plps>\n", "wan_ip"));
    }

    @Test
    public void xmlTagValueIsBlankForAMissingTagOrPage() {
        // getXmlTagValue returns the text between the named tags, and a tag that is absent, a
        // blank page or null gives an empty string.
        assertEquals("phone", HttpCall.getXmlTagValue("<user><ip>1</ip><name>phone</name>", "name"));
        assertEquals("", HttpCall.getXmlTagValue("<user><ip>1</ip>", "name"));
        assertEquals("", HttpCall.getXmlTagValue(" ", "name"));
        assertEquals("", HttpCall.getXmlTagValue(null, "name"));
    }
}
