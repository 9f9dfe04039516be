// Stand-in of Minecraft: the id mapper that codec registries are kept in.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public final class ExtraCodecs {
    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> values = new HashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) { values.put(id, value); return this; }

        public V getValue(I id) { return values.get(id); }
    }
}
