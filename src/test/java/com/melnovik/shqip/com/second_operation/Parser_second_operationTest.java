package com.melnovik.shqip.com.second_operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Parser_second_operationTest {

    private final Parser_second_operation parser = new Parser_second_operation();

    @Test
    public void oneOrTrueSwitchesOn() {
        assertTrue(parser.parseItem("<secondoperation><isEnable>1</isEnable></secondoperation>").isEnable());
        assertTrue(parser.parseItem("<secondoperation><isEnable>True</isEnable></secondoperation>").isEnable());
    }

    @Test
    public void zeroOrFalseSwitchesOff() {
        assertFalse(parser.parseItem("<secondoperation><isEnable>0</isEnable></secondoperation>").isEnable());
        assertFalse(parser.parseItem("<secondoperation><isEnable>false</isEnable></secondoperation>").isEnable());
    }

    @Test
    public void anythingElseIsNull() {
        assertNull(parser.parseItem("NO_CONNECTION"));
        assertNull(parser.parseItem(null));
        assertNull(parser.parseItem("<secondoperation><isEnable>maybe</isEnable></secondoperation>"));
        assertNull(parser.parseItem("<secondoperation/>"));
    }
}
