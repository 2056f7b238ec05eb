/*
 * Calls URLSearch's folder-list methods against StandInServer: with the server up they return the
 * served names; with it down, or when the service answers with a SOAP Fault, each returns an empty
 * array instead of throwing.
 */
package com.telvono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class URLSearchTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void callsReturnTheServersFolderLists() {
        StandInServer.start();
        URLSearch search = new URLSearch();
        // As GetFrames and Category_GetFrame ask: categories, a category's frames, the HD frames.
        assertArrayEquals(new String[]{"Birthday", "Love"}, search.get_url_as_asked("nameart", "category", 0));
        assertArrayEquals(new String[]{"HD"}, search.get_notification_url_as_asked("NameArt"));
        // The same two categories come back through the subcategory call.
        assertArrayEquals(new String[]{"Birthday", "Love"}, search.get_subcategory_namelist());
    }

    @Test
    public void serverDownGivesEmptyArrays() {
        // Makes sure the server is down even if an earlier test left it running.
        StandInServer.stop();
        URLSearch search = new URLSearch();
        assertEquals(0, search.get_url_as_asked("nameart", "category", 0).length);
        assertEquals(0, search.get_notification_url_as_asked("nameart").length);
        assertEquals(0, search.get_url_as_asked().length);
        assertEquals(0, search.get_subcategory_namelist().length);
    }

    @Test
    public void soapFaultGivesEmptyArray() {
        StandInServer.start();
        // get_url_as_asked() sends no category: the service answers a SOAP Fault (HTTP 500).
        assertEquals(0, new URLSearch().get_url_as_asked().length);
    }
}
