package com.valrevio.client

import java.io.File

import com.valrevio.client.cosmetics.CosmeticManager
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * The client entrypoint: loads the equipped cosmetics from <run directory>/cosmetics.
 */
@Environment(EnvType.CLIENT)
class CosmeticsClient : ClientModInitializer {
    override fun onInitializeClient() {
        CosmeticManager.load(File(class_310.method_1551().field_1697, "cosmetics"))
    }
}
