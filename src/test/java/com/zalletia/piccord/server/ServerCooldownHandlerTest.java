/*
 * Checks on a fresh config folder that the server lets a player take one screenshot and then
 * refuses the next within the default cooldown. It then checks that a cooldown.json sent by a
 * client is written to disk and that its hourly limit is applied. Finally, it checks that an empty
 * payload neither throws nor resets that limit. The steps must run in this order, because the
 * handler's state carries over from one static call to the next within the test.
 */
package com.zalletia.piccord.server;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.TestSupport;

class ServerCooldownHandlerTest {

    @Test
    void defaultCooldownThenTheClientsHourlyLimitOnAFreshServer() throws Exception {
        TestSupport.deleteTree(new File("config")); // a fresh server: no config/piccord/cooldown/ yet

        assertTrue(ServerCooldownHandler.canTakeScreenshot("Alex"));
        assertFalse(ServerCooldownHandler.canTakeScreenshot("Alex"), "within the default 10 s");

        ServerCooldownHandler.saveCooldownFromClient("{\"cooldown_seconds\":0,\"max_screenshots_per_hour\":2}");
        assertTrue(new File("config/piccord/cooldown/cooldown.json").exists());
        // Steve is a new name, so Alex's earlier screenshot doesn't count against him. With
        // cooldown_seconds 0, only the hourly limit of 2 can refuse him, which happens on the
        // third call.
        assertTrue(ServerCooldownHandler.canTakeScreenshot("Steve"));
        assertTrue(ServerCooldownHandler.canTakeScreenshot("Steve"));
        assertFalse(ServerCooldownHandler.canTakeScreenshot("Steve"), "past 2 an hour");

        // An empty cooldown.json from a client is printed, not thrown; the limits stay.
        assertDoesNotThrow(() -> ServerCooldownHandler.saveCooldownFromClient(""));
        assertFalse(ServerCooldownHandler.canTakeScreenshot("Steve"), "still past 2 an hour");
    }
}
