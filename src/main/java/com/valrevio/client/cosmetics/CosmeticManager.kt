package com.valrevio.client.cosmetics

import java.io.File
import java.util.Properties

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * The equipped cosmetics, read from equipped.properties: a key per type in lower case ("cape=Red Cape!"),
 * whose entry's file is <folderName>/<name>.png beside it.
 */
@Environment(EnvType.CLIENT)
object CosmeticManager {
    enum class CosmeticType(val folderName: String) {
        CAPE("capes"), WINGS("wings"), HAT("hats")
    }

    data class CosmeticEntry(val name: String, val type: CosmeticType, val file: File)

    private val equipped = mutableMapOf<CosmeticType, CosmeticEntry>()

    fun getEquipped(type: CosmeticType): CosmeticEntry? = equipped[type]

    /**
     * No settings file, or no key for a type, leaves that type unequipped.
     */
    fun load(dir: File) {
        equipped.clear()
        val settings = File(dir, "equipped.properties")
        if (!settings.isFile) return
        val props = Properties()
        settings.reader().use { props.load(it) }
        for (type in CosmeticType.entries) {
            val name = props.getProperty(type.name.lowercase()) ?: continue
            equipped[type] = CosmeticEntry(name, type, File(dir, "${type.folderName}/$name.png"))
        }
    }
}
