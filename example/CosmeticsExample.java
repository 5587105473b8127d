// Plays the game's part on the stand-ins and prints what the mod draws (see README).
import com.valrevio.client.cosmetics.CosmeticTextureCache;
import com.valrevio.client.mixin.CosmeticRenderMixin;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class CosmeticsExample {
    public static void main(String[] args) throws Exception {
        class_310 client = start(new File(args[0]));
        // The second player is new, with a random UUID and never assigned to field_1724, so the
        // output sets a local player beside another one.
        for (class_742 player : List.of(client.field_1724, new class_742(UUID.randomUUID()))) {
            RecordingVertexConsumers buffers = new RecordingVertexConsumers();
            // Each player gets its own recorder and a fresh identity matrix stack, and is rendered
            // at tickDelta 1.
            render(player, 1f, new class_4587(), buffers);
            System.out.println((player == client.field_1724 ? "local" : "other") + " player: " + buffers.draws.size() + " draws");
            for (RecordingVertexConsumers.Draw draw : buffers.draws) {
                System.out.println("  " + draw.texture());
                for (RecordingVertexConsumers.Vertex v : draw.vertices()) {
                    System.out.printf("    pos (%.3f, %.3f, %.3f) uv (%.4f, %.4f) colour %s%n",
                            v.pos.x, v.pos.y, v.pos.z, v.u, v.v, Arrays.toString(v.color));
                }
            }
        }
        // Printed once after both renders, so it shows the cache as left by both calls.
        System.out.println("cache: " + CosmeticTextureCache.INSTANCE.getCache());
    }

    /** Creates the client with a local player, then calls the client entrypoint named in fabric.mod.json. */
    static class_310 start(File runDirectory) throws Exception {
        class_310 client = new class_310(runDirectory);
        // Assigned before the entrypoint runs, so a local player already exists during
        // initialization.
        client.field_1724 = new class_742(UUID.randomUUID());
        String json = new String(CosmeticsExample.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        // Keeps the first string of the "client" array; for example "client": ["a.B", "c.D"] gives
        // a.B. With no match, replaceAll returns the whole JSON unchanged and Class.forName then
        // fails.
        String entrypoint = json.replaceAll("(?s).*\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\".*", "$1");
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
        return client;
    }

    /** Calls CosmeticRenderMixin's handler as Mixin does at the tail of class_1007.method_4215. */
    static void render(class_742 player, float tickDelta, class_4587 matrices, class_4597 buffers) throws Exception {
        // The parameter types must match the handler exactly, or getDeclaredMethod throws
        // NoSuchMethodException.
        Method handler = CosmeticRenderMixin.class.getDeclaredMethod("onRender", class_742.class, float.class,
                float.class, class_4587.class, class_4597.class, int.class, CallbackInfo.class);
        handler.setAccessible(true);
        // The first float is 0 and the second is tickDelta. An exception thrown inside the handler
        // would reach the caller wrapped in InvocationTargetException.
        handler.invoke(new CosmeticRenderMixin(), player, 0f, tickDelta, matrices, buffers, 15728880,
                new CallbackInfo("method_4215", false));
    }
}
