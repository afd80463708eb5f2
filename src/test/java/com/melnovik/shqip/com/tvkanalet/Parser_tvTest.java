package com.melnovik.shqip.com.tvkanalet;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Parser_tvTest {

    @Test
    public void readsChannelsAndTakesMissingStatusAsNotFunctional() {
        String xml = "<tvkanalet>"
                + "<tv><emri>Top Channel</emri><linku>http://tv.example/top.m3u8</linku>"
                + "<image>http://img.example/top.png</image><website>http://top.example</website><status>1</status></tv>"
                + "<tv><emri>Klan</emri><linku>http://tv.example/klan.m3u8</linku></tv>"
                + "<tv><emri>Vizion</emri><status></status></tv>"
                + "</tvkanalet>";
        List<TVObject> list = new Parser_tv().parse_tvKanalet(xml);
        assertEquals(3, list.size());
        assertEquals("Top Channel", list.get(0).getEmri());
        assertEquals("http://tv.example/top.m3u8", list.get(0).getLinku());
        assertEquals("http://img.example/top.png", list.get(0).getImage());
        assertEquals(1, list.get(0).getStatus());
        assertEquals("Klan", list.get(1).getEmri());
        assertEquals(0, list.get(1).getStatus());
        assertEquals(0, list.get(2).getStatus());
    }
}
