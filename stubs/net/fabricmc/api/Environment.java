// Stand-in for Fabric Loader's @Environment, so the mod builds and runs outside the game.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
