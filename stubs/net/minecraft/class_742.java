// Stand-in for Minecraft's client player.
package net.minecraft;

import java.util.UUID;

public class class_742 {
    public float field_6220, field_6283, field_6259, field_6241;
    private final UUID uuid;

    /**
     * Game's constructor needs world, profile.
     */
    public class_742(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }
}
