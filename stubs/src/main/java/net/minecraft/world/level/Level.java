// Stand-in of Minecraft: a level's block states, block entities and entities.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComparatorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));

    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final Map<Integer, Entity> entities;
    private final boolean clientSide;

    /** A level of its own, or, for the client, one that shares the server level's contents. */
    protected Level(boolean clientSide, Level shared) {
        this.clientSide = clientSide;
        // The client level shares the server's maps, so changes show at once; Minecraft's client
        // level receives them over the network.
        this.blocks = shared == null ? new HashMap<>() : shared.blocks;
        this.blockEntities = shared == null ? new HashMap<>() : shared.blockEntities;
        this.entities = shared == null ? new LinkedHashMap<>() : shared.entities;
    }

    public boolean isClientSide() { return clientSide; }

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Sets the state (flag 1 updates the neighbours); a block entity stays while the block stays the same. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Flags other than 1 are ignored, as is recursionLeft, and nothing is sent to clients,
        // unlike Minecraft, where flag 2 syncs them.
        BlockState old = blocks.put(pos, state);
        if (old == null || old.getBlock() != state.getBlock()) {
            BlockEntity be = state.getBlock().newBlockEntity(pos, state);
            if (be == null) {
                blockEntities.remove(pos);
            } else {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        if ((flags & 1) != 0) updateNeighbourForOutputSignal(pos, state.getBlock());
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Entity getEntity(int id) { return entities.get(id); }

    public boolean addFreshEntity(Entity entity) { entities.put(entity.getId(), entity); return true; }

    /** Called by an entity that is removed. */
    public void removeEntity(Entity entity) { entities.remove(entity.getId()); }

    public Collection<Entity> getAllEntities() { return entities.values(); }

    /**
     * Does nothing here; Minecraft passes the event to vibration listeners.
     */
    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {}

    /** Lets the comparators beside pos read its output signal again. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        // Checks all six sides and writes POWER straight away; Minecraft checks only horizontal
        // neighbours and schedules the comparator to recompute.
        for (Direction dir : Direction.values()) {
            BlockPos next = pos.relative(dir);
            BlockState state = getBlockState(next);
            if (state.getBlock() instanceof ComparatorBlock) setBlock(next, state.setValue(ComparatorBlock.POWER, getBlockState(pos).getAnalogOutputSignal(this, pos, dir)), 2);
        }
    }
}
