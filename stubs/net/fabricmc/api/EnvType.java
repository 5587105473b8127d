// Stand-in for Fabric Loader's EnvType, so the mod builds and runs outside the game.
package net.fabricmc.api;

public enum EnvType { CLIENT }
