/*
 * Checks the cosmetics code from end to end: CosmeticManager reading equipped.properties,
 * CosmeticTextureCache keeping a failed load until invalidated, and the render handler driven
 * through CosmeticsExample.render into a RecordingVertexConsumers. Both objects are singletons
 * shared by every test, so setUp clears the cache and each test writes into a fresh temporary
 * cosmetics folder. The rendering tests start a client on the temporary root, set the player's yaw
 * fields, and then read back the recorded draws in order.
 */
import static org.junit.Assert.*;

import com.valrevio.client.cosmetics.CosmeticManager;
import com.valrevio.client.cosmetics.CosmeticManager.*;
import com.valrevio.client.cosmetics.CosmeticTextureCache;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.minecraft.*;
import net.minecraft.RecordingVertexConsumers.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CosmeticsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both are singletons, so state carries over between tests; load clears the manager itself,
     * and setUp invalidates the cache.
     */
    private final CosmeticManager manager = CosmeticManager.INSTANCE;
    private final CosmeticTextureCache cache = CosmeticTextureCache.INSTANCE;
    private File dir;

    @Before
    public void setUp() throws Exception {
        cache.invalidate();
        dir = tmp.newFolder("cosmetics");
    }

    /** A null text writes a PNG. */
    private File write(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        if (text == null) ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", file);
        else Files.writeString(file.toPath(), text);
        return file;
    }

    /** Body yaw 10 to 50 and head yaw 0 to 180, at tickDelta 0.5. */
    private List<Draw> renderLocal(String settings) throws Exception {
        write("equipped.properties", settings);
        // start is called only after the settings are written, because the client entrypoint runs
        // inside it.
        class_742 player = CosmeticsExample.start(tmp.getRoot()).field_1724;
        // At tickDelta 0.5 the halfway values are 10 + 0.5 × (50 − 10) = 30 and 0 + 0.5 × 180 =
        // 90, which are the yaws the assertions below expect.
        player.field_6220 = 10;
        player.field_6283 = 50;
        player.field_6241 = 180;
        RecordingVertexConsumers buffers = new RecordingVertexConsumers();
        CosmeticsExample.render(player, 0.5f, new class_4587(), buffers);
        return buffers.draws;
    }

    private static float[] pos(Vertex vertex) {
        return new float[] {vertex.pos.x, vertex.pos.y, vertex.pos.z};
    }

    @Test
    public void loadReadsEquippedFromSettings() throws Exception {
        File settings = write("equipped.properties", "cape=Red Cape!");
        manager.load(dir);
        assertEquals(new CosmeticEntry("Red Cape!", CosmeticType.CAPE, new File(dir, "capes/Red Cape!.png")),
                manager.getEquipped(CosmeticType.CAPE));
        assertNull(manager.getEquipped(CosmeticType.WINGS));
        settings.delete();
        manager.load(dir);
        assertNull(manager.getEquipped(CosmeticType.CAPE));
    }

    @Test
    public void failedLoadIsKeptUntilInvalidate() throws Exception {
        // Creating a client makes method_1551 return it, with an empty texture manager.
        new class_310(tmp.getRoot());
        write("equipped.properties", "cape=Red Cape!");
        write("capes/Red Cape!.png", "not a png");
        manager.load(dir);
        CosmeticEntry cape = manager.getEquipped(CosmeticType.CAPE);
        // This first preload meets bytes that are not a PNG and fails. The valid PNG written next
        // is still ignored by the second preload, and only after invalidate does a preload
        // succeed.
        cache.preloadEquipped();
        write("capes/Red Cape!.png", null);
        cache.preloadEquipped();
        assertNull(cache.get(cape));
        cache.invalidate();
        cache.preloadEquipped();
        assertNotNull(cache.get(cape));
    }

    @Test
    public void drawsCapeWingsAndHatOnLocalPlayer() throws Exception {
        write("capes/Red Cape!.png", null);
        write("wings/Blue.png", null);
        write("hats/Top.png", null);
        List<Draw> draws = renderLocal("cape=Red Cape!\nwings=Blue\nhat=Top");
        assertEquals(3, draws.size());
        class_2960 capeId = draws.get(0).texture();
        // "Red Cape!" becomes red_cape_: it is lower-cased, and the space and the ! each turn into
        // _, because class_2960 accepts only [a-z0-9/._-] in a path.
        assertEquals("dyn/capes/red_cape_", capeId.path());
        assertTrue(class_310.method_1551().method_1531().textures.get(capeId) instanceof class_1043);
        List<Vertex> cape = draws.get(0).vertices();
        assertEquals(4, cape.size());
        assertArrayEquals(new float[] {1 / 64f, 2 / 64f, 22 / 64f, 34 / 64f},
                new float[] {cape.get(0).u, cape.get(0).v, cape.get(2).u, cape.get(2).v}, 0);
        // Body yaw 30 turns the cape 150 degrees about y.
        assertArrayEquals(new float[] {0.333133f, 1.5f, 0.047997f}, pos(cape.get(0)), 1e-4f);
        List<Vertex> wings = draws.get(1).vertices();
        assertEquals(8, wings.size());
        for (Vertex v : wings) assertArrayEquals(new float[] {0.2f, 0.6f, 0.9f, 0.85f}, v.color, 0);
        // Head yaw 90 turns the hat 90 degrees; it stands 2.0 up.
        assertEquals(8, draws.get(2).vertices().size());
        assertArrayEquals(new float[] {-0.42f, 2f, 0.42f}, pos(draws.get(2).vertices().get(0)), 1e-4f);
    }

    @Test
    public void wingsFallBackWhenTheirPngIsBroken() throws Exception {
        write("wings/Blue.png", "not a png");
        List<Draw> draws = renderLocal("wings=Blue");
        // A broken wings PNG still draws all 8 vertices, using the game's elytra texture instead.
        assertEquals("minecraft:textures/entity/elytra.png", draws.get(0).texture().toString());
        assertEquals(8, draws.get(0).vertices().size());
    }

    @Test
    public void drawsNothingForOtherPlayersOrWithoutLocalPlayer() throws Exception {
        write("equipped.properties", "wings=Blue");
        class_310 client = CosmeticsExample.start(tmp.getRoot());
        RecordingVertexConsumers buffers = new RecordingVertexConsumers();
        CosmeticsExample.render(new class_742(UUID.randomUUID()), 0, new class_4587(), buffers);
        class_742 player = client.field_1724;
        // Both renders write into one recorder, so the single isEmpty check covers both the other
        // player and the missing local player.
        client.field_1724 = null;
        CosmeticsExample.render(player, 0, new class_4587(), buffers);
        assertTrue(buffers.draws.isEmpty());
    }

    @Test
    public void throwInCapeSkipsTheRestAndKeepsTheStack() throws Exception {
        write("equipped.properties", "cape=Red Cape!\nwings=Blue");
        write("capes/Red Cape!.png", null);
        class_742 player = CosmeticsExample.start(tmp.getRoot()).field_1724;
        class_4587 matrices = new class_4587();
        // This is the entry on top before rendering; assertSame below shows that every matrix
        // pushed was popped, even though getBuffer threw.
        class_4587.class_4665 top = matrices.method_23760();
        int[] calls = {0};
        // The lambda counts calls and throws on each one. One call means nothing asked for another
        // buffer after the first throw, and render returning normally means the exception never
        // left the handler.
        CosmeticsExample.render(player, 0, matrices, layer -> {
            calls[0]++;
            throw new IllegalStateException();
        });
        assertEquals(1, calls[0]);
        assertSame(top, matrices.method_23760());
    }
}
