// Stand-in for Fabric Loader's client entrypoint type, so the mod builds and runs outside the game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
