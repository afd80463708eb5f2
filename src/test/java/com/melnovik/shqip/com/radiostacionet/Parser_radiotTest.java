package com.melnovik.shqip.com.radiostacionet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Parser_radiotTest {

    @Test
    public void readsStationsAndTakesMissingStatusAsNotFunctional() {
        String xml = "<radiostacionet>"
                + "<radio><emri>Radio Tirana</emri><linku>http://radio.example/rt.mp3</linku><frekuenca>99.2</frekuenca>"
                + "<website>http://rt.example</website><image>http://img.example/rt.png</image><status>1</status></radio>"
                + "<radio><emri>Club FM</emri><linku>http://radio.example/club.mp3</linku></radio>"
                + "</radiostacionet>";
        List<RadioObject> list = new Parser_radiot().parse_radiostacionet(xml);
        assertEquals(2, list.size());
        RadioObject first = list.get(0);
        assertEquals("Radio Tirana", first.getEmri());
        assertEquals("http://radio.example/rt.mp3", first.getLinku());
        assertEquals("99.2", first.getFrekuenca());
        assertEquals("http://rt.example", first.getWebsite());
        assertEquals("http://img.example/rt.png", first.getImage());
        assertEquals(1, first.getStatus());
        assertEquals("Club FM", list.get(1).getEmri());
        assertEquals(0, list.get(1).getStatus());
    }

    @Test
    public void replyThatDoesNotParseGivesAnEmptyList() {
        Parser_radiot parser = new Parser_radiot();
        assertTrue(parser.parse_radiostacionet("NO_CONNECTION").isEmpty());
        assertTrue(parser.parse_radiostacionet(null).isEmpty());
        assertTrue(parser.parse_radiostacionet("<tvkanalet><tv/></tvkanalet>").isEmpty());
        assertEquals(0, parser.parse_radiostacionet(
                "<radiostacionet><radio><emri>X</emri><status>po</status></radio></radiostacionet>").get(0).getStatus());
    }
}
