// Stand-in for Minecraft's client (stubs/ host, not part of the mod): one client in the server's JVM, playing as one server player.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.function.Consumer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public class Minecraft implements ClientGamePacketListener {
    private static Minecraft instance;
    private static EntityRenderDispatcher entityRenderDispatcher;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final Window window = new Window(854, 480, 1);
    private ServerPlayer serverPlayer;

    public static Minecraft m_91087_() { return instance; }
    /** Host: starts the client; it joins as the next player to log in. */
    public static Minecraft start() { instance = new Minecraft(); return instance; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public Level level() { return f_91073_; }

    /** Plays as this server player: a new level copy and a local player with the same UUID. */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(f_91073_);
        f_91074_.m_20084_(player.m_20148_());
        f_91073_.m_7967_(f_91074_);
    }

    /** Host: the client bootstrap, run once by the loader; builds the entity renderers (see EntityRenderDispatcher). */
    public static void bootstrap(Consumer<Event> postToModBuses) { entityRenderDispatcher = new EntityRenderDispatcher(postToModBuses); }
    public EntityRenderDispatcher m_91290_() {
        if (entityRenderDispatcher == null) throw new IllegalStateException("Client not bootstrapped");
        return entityRenderDispatcher;
    }
    public Window m_91268_() { return window; }

    /** Opens a screen (init at the window's GUI size), or closes the open one with null. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Host: draws one GUI frame into a fresh window-sized image. As in Minecraft, a hidden GUI with no screen open draws nothing. */
    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB));
        if (!f_91066_.f_92062_ || f_91080_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }

    /** Host: draws a player with its renderer, at full brightness. */
    public void renderPlayer(AbstractClientPlayer player, PoseStack pose, MultiBufferSource.BufferSource buffers) {
        m_91290_().m_114382_(player).m_7392_(player, player.m_146908_(), 1, pose, buffers, 15728880);
    }

    /** Host: opens assets/namespace/path from the classpath; a missing one throws. */
    public static InputStream resource(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        InputStream in = context == null ? null : context.getResourceAsStream(path);
        if (in == null) in = Minecraft.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing resource " + path);
        return in;
    }
}
