/*
 * Checks AudioTypePull.parse on a UTF-8 byte stream with the element tag STORY. The test expects
 * one list entry per STORY element, holding the last name inside it, or null when there is none,
 * while names under other tags are skipped.
 */
package com.example.xmlpull;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioTypePullTest {

    static ArrayList<String> parse(String xml) throws Exception {
        return new AudioTypePull().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "STORY");
    }

    @Test
    public void oneEntryPerClosingTagWithItsName() throws Exception {
        // The second name wins in the fourth story, a story without a name yields null, and the
        // non-ASCII name checks the UTF-8 decoding.
        assertEquals(Arrays.asList("一", "two", null, "four"), parse("<LIST>"
                + "<STORY><name>一</name></STORY>"
                + "<STORY><id>2</id><name>two</name></STORY>"
                + "<STORY><id>3</id></STORY>"
                + "<STORY><name>x</name><name>four</name></STORY>"
                + "<OTHER><name>skipped</name></OTHER></LIST>"));
    }
}
