/*
 * Drives the setup screens of a real client process through its console commands key, click, type
 * and screen, and checks what each screen lists and which JSON file its Save button writes. Each
 * test starts a client in a fresh folder, opens the pause menu and clicks the Piccord icon, then
 * moves on by widget label through Program.click, which looks up the widget's position in the
 * screen listing.
 */
package com.zalletia.piccord.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.Program;

/** The setup screens, driven through the client's console as a player would. */
class ScreensTest {

    private static Program client(String test) throws Exception {
        return Program.client(Program.folder(test, "client"), "Alex");
    }

    private static String read(Program client, String path) throws Exception {
        return Files.readString(new File(client.dir, path).toPath());
    }

    /** Escape, then a click on the Piccord icon. */
    private static String openSetup(Program client) {
        return client.run("key escape", "click 26 236");
    }

    @Test
    void thePauseMenuShowsTheIconAndItsClickOpensTheSetupScreen() throws Exception {
        try (Program client = client("pause-menu")) {
            assertTrue(client.run("key escape").startsWith("Screen: PauseScreen"));
            client.await("Textur geladen: assets/piccord/textures/gui/piccord.png", 1); // drawn by the overlay
            // Together these two clicks bound the icon's hit area: the first keeps the pause
            // screen, the second opens the setup screen.
            assertTrue(client.run("click 43 230").startsWith("Screen: PauseScreen"), "beside the icon");
            assertTrue(client.run("click 42 252").startsWith("Screen: PiccordSubScreen \"Piccord Setup\""));
            // Escape from the setup screen closes every screen, which the listing shows as
            // "keiner".
            assertTrue(client.run("key escape").startsWith("Screen: keiner"));
        }
    }

    @Test
    void theWebhookFieldShowsItsDefaultThenSavesWhatIsTyped() throws Exception {
        String url = "http://localhost:8090/api/webhooks/1/token";
        try (Program client = client("webhook")) {
            // With no webhook file yet, the field's value is its default text.
            assertTrue(openSetup(client).contains("EditBox \"discord webhook-url server...\""));
            client.click("discord webhook-url server...");
            // 29 backspaces remove the 29 characters of the default text before the URL is typed.
            client.run(Collections.nCopies(29, "key backspace").toArray(String[]::new));
            client.run("type " + url);
            client.click("Save");
            // Save writes the URL as the only key of webhook-server.json.
            assertEquals("{\"webhook\":\"" + url + "\"}", read(client, "config/piccord/webhooks/webhook-server.json"));
            // The two escapes close the setup screen and reopen the pause menu; the reopened field
            // then shows the saved URL.
            assertTrue(client.run("key escape", "key escape", "click 26 236").contains("EditBox \"" + url + "\""));
        }
    }

    @Test
    void eachKeyButtonSelectsItsKeyForSaveAndBackReturns() throws Exception {
        try (Program client = client("keybinding")) {
            openSetup(client);
            client.click("Keybinding");
            // Covers all 24 key buttons, F1 to F12 and Ctrl+F1 to Ctrl+F12; after each Save the
            // file holds only the latest pick.
            for (String modifier : new String[]{"", "Ctrl+"}) {
                for (int n = 1; n <= 12; n++) {
                    client.click(modifier + "F" + n);
                    client.click("Save");
                    assertEquals("{\"keybinding\":\"" + modifier + "F" + n + "\"}", read(client, "config/piccord/keybinding/keybinding.json"));
                }
            }
            // Back leads from the keybinding screen to the setup screen.
            assertTrue(client.click("Back").startsWith("Screen: PiccordSubScreen"));
        }
    }

    @Test
    void resolutionButtonsSelectForSaveAndTheThirdClickOn4kOpensTheEasterEgg() throws Exception {
        try (Program client = client("resolution")) {
            openSetup(client);
            client.click("Resolution");
            // The loop ends on 3840x2160; the two further clicks below are its second and third,
            // and only the third leaves ResolutionScreen.
            for (String resolution : new String[]{"1280x720", "2560x1440", "1920x1080", "3840x2160"}) {
                client.click(resolution);
                client.click("Save");
                assertEquals("{\"resolution\":\"" + resolution + "\"}", read(client, "config/piccord/resolution/resolution.json"));
            }
            assertTrue(client.click("3840x2160").startsWith("Screen: ResolutionScreen"));
            assertTrue(client.click("3840x2160").startsWith("Screen: EasterEggScreen \"Secret Room\""));
            assertTrue(client.click("Back").startsWith("Screen: ResolutionScreen"));
        }
    }

    @Test
    void theCooldownFieldsShowTheValuesAndSaveOnlyWholeNumbers() throws Exception {
        String file = "config/piccord/cooldown/cooldown.json";
        try (Program client = client("cooldown")) {
            openSetup(client);
            String screen = client.click("Cooldown");
            // In a fresh folder the fields show 10 seconds and 5 per hour.
            assertTrue(screen.contains("EditBox \"10\"") && screen.contains("EditBox \"5\""), screen);
            client.click("10");
            // Two backspaces clear "10" before 30 is typed.
            client.run("key backspace", "key backspace", "type 30");
            client.click("Save");
            assertEquals("{\"cooldown_seconds\":30,\"max_screenshots_per_hour\":5}", read(client, file));

            client.click("5");
            // The x leaves the hourly field without a whole number, so the Save below must leave
            // the file as it was.
            client.run("type x");
            client.click("Save");
            assertEquals("{\"cooldown_seconds\":30,\"max_screenshots_per_hour\":5}", read(client, file));
            // Reopening the cooldown screen shows the saved 30 and the untouched 5.
            client.run("key escape", "key escape", "click 26 236");
            screen = client.click("Cooldown");
            assertTrue(screen.contains("EditBox \"30\"") && screen.contains("EditBox \"5\""), screen);
        }
    }

    @Test
    void withoutADesktopBrowserTheLinksArePrintedAndHandedToTheWindowsCommand() throws Exception {
        // The client runs headless, so each link is printed as unsupported and then handed to
        // rundll32, which fails three times, once per link.
        try (Program client = client("links")) {
            openSetup(client);
            client.click("Twitch");
            client.click("GameServer");
            client.click("Resolution");
            client.click("3840x2160");
            // Three clicks on 3840x2160 open the easter egg screen, whose Visit Twitch button is
            // the third link.
            client.click("3840x2160");
            client.click("3840x2160");
            client.click("Visit Twitch");
            String output = client.output();
            for (String url : new String[]{"https://twitch.tv/examplechannel2", "https://gameserver.example", "https://twitch.tv/examplechannel1"}) {
                assertTrue(output.contains("Öffnen des Links nicht unterstützt: " + url), output);
            }
            assertEquals(3, client.count("Cannot run program \"rundll32\""));
            // No link click may close the screens.
            assertFalse(output.contains("Screen: keiner"));
        }
    }
}
