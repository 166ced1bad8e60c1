// Stand-in for Minecraft's Level, one a side: game time, loaded positions, block entities, queued work.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
    public final Set<BlockPos> loaded = new HashSet<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ArrayDeque<Runnable> work = new ArrayDeque<>();
    private final boolean clientSide;
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Checks the positions in loaded, which setBlockEntity fills, where Minecraft asks whether the
     * chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return loaded.contains(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        loaded.add(blockEntity.getBlockPos());
    }

    public <T> T getCapability(Class<T> capability, BlockPos pos, Object context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : blockEntity.getCapability(capability, context);
    }

    public void enqueue(Runnable task) {
        work.add(task);
    }

    // Runs the queued work, and what that work queues.
    public void tick() {
        gameTime++;
        for (Runnable task; (task = work.poll()) != null; ) {
            task.run();
        }
    }
}
