// Stand-in (stubs/) for the game client: the members the mod calls, the main loop (queued tasks,
// the world frame, the GUI overlay, the open screen) and the console's keys and clicks.
// No world, no renderer beyond the two-colour world frame.
package net.minecraft.client;

import static org.lwjgl.opengl.GL11.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new Gui();
    private final User user;
    private final Window window;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private RenderTarget mainRenderTarget;
    private volatile Connection connection;
    private volatile boolean running = true;

    public Minecraft(String username, int width, int height) {
        this.user = new User(username);
        this.window = new Window(width, height);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Connection m_91403_() {
        return connection;
    }

    /** The integrated server: the stand-in has none, singleplayer runs without a connection. */
    public Object m_91092_() {
        return null;
    }

    public User m_91094_() {
        return user;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            screen = event.getScreen();
        }
        // The previous screen is replaced without a removed() call, which the game's setScreen
        // makes on the outgoing screen.
        f_91080_ = screen;
        if (screen != null) {
            // Screens are sized in framebuffer pixels here, while the game passes the GUI-scaled
            // width and height.
            screen.init(this, window.m_85441_(), window.m_85442_());
        }
    }

    /** Joins the server (host:port) or, with null, a singleplayer world; then runs until quit. */
    public void run(String server) throws IOException {
        window.open("Piccord – " + user.m_92546_());
        mainRenderTarget = new RenderTarget(window.m_85441_(), window.m_85442_());
        if (server != null) {
            int colon = server.lastIndexOf(':');
            connection = Connection.connect(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)), user.m_92546_());
            Thread reader = new Thread(() -> {
                connection.readLoop(this::execute, null);
                System.out.println("🔌 Verbindung zum Server getrennt");
            });
            reader.setDaemon(true);
            reader.start();
        }
        System.out.println("🌍 " + user.m_92546_() + (server == null ? " spielt im Einzelspieler" : " ist " + server + " beigetreten"));
        // The event is posted with no player, game mode or connection, all of which Forge's
        // LoggingIn event carries in the game.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());

        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String command = line;
                    execute(() -> command(command));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            execute(() -> running = false);
        });
        console.setDaemon(true);
        console.start();

        while (running && !window.shouldClose()) {
            mainRenderTarget.bind();
            for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            renderWorld();
            GuiGraphics graphics = new GuiGraphics();
            if (!f_91066_.f_92062_) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
            }
            if (f_91080_ != null) {
                // Mouse position 0, 0 and partial tick 0 are fixed here, while the game passes the
                // cursor position and the frame's partial tick.
                f_91080_.m_88315_(graphics, 0, 0, 0);
            }
            mainRenderTarget.blitToScreen();
            window.swapAndPoll();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (connection != null) {
            connection.close();
        }
        window.close();
    }

    /** Sky colour over the top half, grass colour over the bottom half. */
    private void renderWorld() {
        int width = window.m_85441_();
        int height = window.m_85442_();
        glEnable(GL_SCISSOR_TEST);
        glScissor(0, height / 2, width, height - height / 2);
        glClearColor(0.47f, 0.65f, 1.0f, 1.0f);
        glClear(GL_COLOR_BUFFER_BIT);
        glScissor(0, 0, width, height / 2);
        glClearColor(0.36f, 0.6f, 0.2f, 1.0f);
        glClear(GL_COLOR_BUFFER_BIT);
        glDisable(GL_SCISSOR_TEST);
    }

    private void command(String line) {
        String[] parts = line.trim().split(" ", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "key" -> pressKey(argument);
            case "click" -> {
                String[] xy = argument.trim().split("\\s+");
                click(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
            }
            case "type" -> {
                if (f_91080_ != null) {
                    f_91080_.charTyped(argument);
                }
            }
            case "screen" -> {
                if (f_91080_ == null) {
                    System.out.println("Screen: keiner");
                } else {
                    f_91080_.print();
                }
            }
            case "quit" -> running = false;
            default -> System.out.println("❓ Unbekannter Befehl: " + line);
        }
    }

    private void pressKey(String name) {
        boolean ctrl = name.toLowerCase().startsWith("ctrl+");
        String keyName = (ctrl ? name.substring(5) : name).toUpperCase();
        int key = switch (keyName) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            default -> keyName.matches("F([1-9]|1[0-2])") ? GLFW.GLFW_KEY_F1 + Integer.parseInt(keyName.substring(1)) - 1 : -1;
        };
        if (key < 0) {
            System.out.println("❓ Unbekannte Taste: " + name);
            return;
        }
        if (f_91080_ == null) {
            KeyMapping.click(key, ctrl ? KeyModifier.CONTROL : KeyModifier.NONE);
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                m_91152_(new PauseScreen());
            }
        } else {
            f_91080_.keyPressed(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    private void click(double mouseX, double mouseY) {
        Screen screen = f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed(screen, mouseX, mouseY))) {
            screen.mouseClicked(mouseX, mouseY);
        }
    }
}
