/*
 * Checks that IWBase.exists answers true for the URI of a temporary file and false for the URI of
 * a file beside it that does not exist.
 */
package org.solnerix.iw.app.util.config;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class IWBaseTest {
    @Test
    public void existsOnlyForAFileThatIsThere() throws Exception {
        File there = File.createTempFile("iwbase", ".owl");
        there.deleteOnExit();
        assertTrue(IWBase.exists(there.toURI().toString()));
        // This expects that nothing named iwbase-none.owl sits in the temporary directory.
        assertFalse(IWBase.exists(new File(there.getParentFile(), "iwbase-none.owl").toURI().toString()));
    }
}
