/*
 * Reads the PNG file of each equipped cosmetic at most once and passes it with a generated id to
 * the client's method_4616. It stores that id under the file's absolute path, or null if loading
 * failed. get looks ids up by path, and invalidate empties the map so the next preloadEquipped
 * reloads every file.
 */
package com.valrevio.client.cosmetics

import java.io.FileInputStream

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Caches equipped cosmetic PNGs as dynamic textures, keyed by file path.
 */
@Environment(EnvType.CLIENT)
object CosmeticTextureCache {
    private val cache = mutableMapOf<String, class_2960?>()

    fun getCache(): Map<String, class_2960?> = cache

    fun preloadEquipped() {
        val client = class_310.method_1551() ?: return
        for (type in CosmeticManager.CosmeticType.entries) {
            val entry = CosmeticManager.getEquipped(type) ?: continue
            val key = entry.file.absolutePath
            // Paths that failed before are also present, as null keys, so they are skipped too.
            if (cache.containsKey(key)) continue
            try {
                // The name is lowercased and any character outside a-z, 0-9, '.', '_' and '-'
                // becomes '_', so "Red Cape!" yields "red_cape_".
                val id = class_2960.method_60655("turtle-client", "dyn/${entry.type.folderName}/${entry.name.lowercase().replace(Regex("[^a-z0-9._-]"), "_")}")
                val img = FileInputStream(entry.file).use { class_1011.method_4309(it) }
                val tex = class_1043(img)
                client.method_1531().method_4616(id, tex)
                cache[key] = id
            } catch (_: Exception) {
                // Remember the failure so the file is not retried
                cache[key] = null
            }
        }
    }

    fun get(entry: CosmeticManager.CosmeticEntry): class_2960? {
        // This returns null both for a failed load and for a path never preloaded.
        return cache[entry.file.absolutePath]
    }

    fun invalidate() {
        cache.clear()
    }
}
