// Stand-in of Minecraft: where an entity loads its data from.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public record ValueInput(CompoundTag tag) {
    public <T> Optional<T> read(String key, Codec<T> codec) { return tag.contains(key) ? Optional.of(codec.decode(tag.get(key))) : Optional.empty(); }
}
