package me.welmetec.fake;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisableTest extends ServerTestBase {

    @Test
    public void disabledTheJoinListenerNoLongerRuns() throws Exception {
        server.join("Steve", "talonfake.cmd.fake").performCommand("fake Notch");
        // Disabling has to unregister the join listener, or Steve's rejoin below would still come
        // back as Notch.
        plugin.onDisable();

        assertEquals("[INFO] [TFake] O plugin foi desativado.", lastLine());
        assertEquals("Steve", server.join("Steve").getName());
    }
}
