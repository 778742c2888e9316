// Stand-in for Minecraft's vanilla blocks: those the mod names, plus bedrock, stone and water for the stand-in's worlds.
// Ids come from what the mod's code says of each block; a block it does not describe keeps its field name as id.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = reg("air", s().air());
    public static final class_2248 BEDROCK = reg("bedrock", s());
    public static final class_2248 STONE = reg("stone", s());
    public static final class_2248 WATER = reg("water", s().fluid());
    public static final class_2248 field_10161 = reg("planks", s());
    public static final class_2248 field_10431 = reg("log", s());
    public static final class_2248 field_10503 = reg("leaves", s().leaves());
    public static final class_2248 field_10445 = reg("cobblestone", s());
    public static final class_2248 field_9989 = reg("mossy_cobblestone", s());
    public static final class_2248 field_10458 = reg("black_concrete", s());
    public static final class_2248 field_10499 = reg("barrier", s());
    public static final class_2248 field_10219 = reg("grass_block", s());
    public static final class_2248 field_10566 = reg("dirt", s());
    public static final class_2248 field_10336 = reg("torch", s().thin().support());
    public static final class_2248 field_10036 = reg("fire", s().plant());
    public static final class_2248 field_22089 = reg("soul_fire", s().plant());
    public static final class_2248 field_10069 = reg("red_bed", s().see());
    public static final class_2248 field_10201 = reg("diamond_block", s());
    public static final class_2248 field_10524 = reg("redstone_lamp", s());
    public static final class_2248 field_10171 = reg("glowstone", s());
    public static final class_2248 field_10375 = reg("tnt", s());
    public static final class_2248 field_10114 = reg("soul_sand", s());
    public static final class_2248 field_10481 = reg("skull", s().see());
    public static final class_2248 field_10327 = reg("beacon", s().see());
    public static final class_2248 field_10381 = reg("coal_block", s());
    public static final class_2248 field_10293 = reg("crop", s().thin());
    public static final class_2248 field_10121 = reg("sign", new class_2248(s().thin()) {
        @Override public BlockEntity createBlockEntity(class_2338 pos) { return new class_2625(pos); }
    });
    public static final class_2248 field_10034 = reg("chest", new class_2248(s().see()) {
        @Override public BlockEntity createBlockEntity(class_2338 pos) { return new class_2595(pos); }

        /** Opening a chest and taking everything out, in one step. */
        @Override public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
            // Minecraft's chest opens its screen when used; here using it moves the slots' stacks
            // straight into the player's inventory, and the same result comes back whether or not
            // anything moved.
            if (world.method_8321(pos) instanceof class_2595 chest) chest.takeAll(player);
            return class_1269.field_5812;
        }
    });
    // Non-solid blocks (isSolidGround in ForgottenStructures lists them as such).
    public static final class_2248 field_10479 = reg("field_10479", s().plant());
    public static final class_2248 field_10214 = reg("field_10214", s().plant());
    public static final class_2248 field_10112 = reg("field_10112", s().plant());
    public static final class_2248 field_10313 = reg("field_10313", s().plant());
    public static final class_2248 field_10477 = reg("field_10477", s().plant());
    public static final class_2248 field_10491 = reg("field_10491", s().plant());
    public static final class_2248 field_10539 = reg("field_10539", s().plant());
    public static final class_2248 field_9988 = reg("field_9988", s().plant());
    public static final class_2248 field_10091 = reg("field_10091", s());
    public static final class_2248 field_10157 = reg("field_10157", s());
    public static final class_2248 field_10187 = reg("field_10187", s());
    public static final class_2248 field_10194 = reg("field_10194", s());
    public static final class_2248 field_10362 = reg("field_10362", s());
    public static final class_2248 field_10563 = reg("field_10563", s());
    public static final class_2248 field_10620 = reg("field_10620", s());
    public static final class_2248 field_10540 = reg("field_10540", s());
    public static final class_2248 field_10504 = reg("field_10504", s());

    private static Settings s() { return new Settings(); }

    private static class_2248 reg(String name, Settings settings) { return reg(name, new class_2248(settings)); }

    private static class_2248 reg(String name, class_2248 block) {
        class_2960 id = new class_2960("minecraft", name);
        class_2378.method_10230(class_7923.field_41175, id, block);
        // Every non-air block gets a block item here, water and fire included; in Minecraft those
        // two have none.
        if (!block.settings.air) class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }

    private static class Settings extends class_4970.class_2251 {
        Settings air() { air = true; noCollision = true; return this; }
        Settings fluid() { fluid = true; noCollision = true; replaceable = true; return this; }
        Settings leaves() { leaves = true; nonOpaque = true; return this; }
        Settings thin() { noCollision = true; nonOpaque = true; return this; }
        Settings plant() { thin().replaceable = true; return this; }
        Settings see() { nonOpaque = true; return this; }
        Settings support() { needsSupport = true; return this; }
    }
}
