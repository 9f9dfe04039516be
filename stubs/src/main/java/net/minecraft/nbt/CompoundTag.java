// Stand-in of Minecraft: a compound tag of strings, numbers, booleans and nested compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putString(String key, String value) { tags.put(key, value); }

    public void putInt(String key, int value) { tags.put(key, value); }

    public void putBoolean(String key, boolean value) { tags.put(key, value); }

    /**
     * Stores a copy of a nested compound, so later changes to the argument don't show here, where
     * Minecraft stores the tag itself.
     */
    public void put(String key, Object value) { tags.put(key, value instanceof CompoundTag c ? c.copy() : value); }

    public Object get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public String getStringOr(String key, String fallback) { return tags.get(key) instanceof String s ? s : fallback; }

    public int getIntOr(String key, int fallback) { return tags.get(key) instanceof Integer i ? i : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) { return tags.get(key) instanceof Boolean b ? b : fallback; }

    public Optional<CompoundTag> getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }

    public CompoundTag copy() { CompoundTag copy = new CompoundTag(); tags.forEach(copy::put); return copy; }
}
