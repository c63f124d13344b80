/*
 * Checks that Utils.filenameCheck, with the server OS set to UNIX, passes a typed digit and
 * refuses '|'. Also checks that Utils.replaceStrings returns when the substitute contains the
 * search text or the search text is empty.
 */
package com.lanvidex.jupsmon.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.time.Duration;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The key filter of file name fields and the text replacement that the URLs and messages use. */
public class UtilsTest {

    static boolean typed(char c) {
        return Utils.filenameCheck(new KeyEvent(new JTextField(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    @Test
    public void fileNameKeysOfAUnixServer() {
        Utils.setserveros("UNIX");
        assertTrue(typed('0'));
        assertFalse(typed('|'));
    }

    @Test
    public void replacingEndsWhenTheSubstituteHoldsTheSearchText() {
        // The preemptive timeout fails the test after 5 s instead of waiting without end. '%'
        // becomes "%25" once, giving "%2525".
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            assertEquals("%2525", Utils.replaceStrings("%25", "%", "%25"));
            assertEquals("a b", Utils.replaceStrings("a b", "", "x"));
        });
    }
}
