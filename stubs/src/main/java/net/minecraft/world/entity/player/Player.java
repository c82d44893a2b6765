// Stand-in for Minecraft's Player: a position, a facing and an inventory in a level.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    protected Level level;
    private final UUID uuid;
    private final Inventory inventory;
    private BlockPos position = new BlockPos(0, 64, 0);
    private Direction facing = Direction.NORTH;

    public Player(Level level, UUID uuid, Inventory inventory) {
        this.level = level;
        this.uuid = uuid;
        this.inventory = inventory;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public Direction getDirection() {
        return facing;
    }

    public void moveTo(BlockPos position, Direction facing) {
        this.position = position;
        this.facing = facing;
    }

    /** The stand-in's player has a main hand only. */
    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getSelectedItem();
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    /** The dropped stack is printed as a spawned item; the stand-in never picks it up again. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        System.out.println("[world] minecraft:item spawned at " + position + " holding " + stack);
    }
}
