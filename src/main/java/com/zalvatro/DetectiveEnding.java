/*
 * Runs a per-player scripted scene in the house dimension and decides which of two endings it
 * leads to. Progress is kept in the static states map, keyed by player UUID. start builds the
 * scene, stores a State in PHASE_SCENE and places the player in it. After that, the server-tick
 * handler advances each online player's State through the handler for its phase. Clicks on the
 * corpse or officers come through the entity-use callback. Taking the notes book leads to the
 * sealed, burning house and ending 2, which is shown on the next join. Walking away without the
 * notes leads to ending 3. markReached records the ending and drops the State.
 */
package com.zalvatro;

import com.zalvatro.entity.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

public class DetectiveEnding {

	/**
	 * Loaded by placeStructure at the house origin. If the template cannot be found, only a
	 * warning is logged and the rest of the scene is still built around the empty spot.
	 */
	private static final class_2960 HOUSE_STRUCT = new class_2960("zalvatro", "henny_house");

	/**
	 * Y of the house origin. The player appears 2 blocks above it, and the road surface is 1 block
	 * above it.
	 */
	private static final int SURFACE_Y   = -60;
	/**
	 * Phase codes stored in State.phase and dispatched in tick. tick has no case for PHASE_NONE,
	 * so a State left in that phase does nothing.
	 */
	private static final int PHASE_NONE = 0;
	private static final int PHASE_SCENE = 1;
	private static final int PHASE_INVESTIGATE = 2;
	private static final int PHASE_END2_FIRE = 3;
	private static final int PHASE_END2_AFTER = 4;
	private static final int PHASE_END3_SKIP = 5;

	/**
	 * Progress for one player, created fresh by each start call. ticks counts every server tick
	 * the player is online and is reset to 0 when ending 3 begins.
	 */
	private static class State {
		int     phase       = PHASE_NONE;
		int     ticks       = 0;
		class_2338 houseOrigin;
		java.util.UUID corpseId;
		java.util.List<java.util.UUID> officers = new java.util.ArrayList<>();
		boolean tookNotes    = false;
		boolean leftHouse    = false;
		double  spawnX, spawnZ;
		boolean infoShown    = false;
		/**
		 * Used for two things: the 200-tick investigation progress, and the delay counted after
		 * the notes are picked up. Both uses reset it to 0 before counting.
		 */
		int     investigateTicks = 0;
		/**
		 * Starts at -1, but Java integer division gives -1 / 10 == 0. At 0% the tens digits match,
		 * so the first progress message appears at 10%, when investigateTicks reaches 20.
		 */
		int     lastPercent = -1;
		boolean corpseRemoved = false;
		boolean fireStarted = false;
		int     fireTick     = 0;
		boolean finaleShown  = false;
		boolean fivePlaced   = false;
	}

	/**
	 * A plain HashMap, touched only from the server-thread callbacks registered below. Entries
	 * outlive a disconnect, so an unfinished scene resumes when the player returns.
	 */
	private static final Map<UUID, State> states = new HashMap<>();

	public static void register() {
		// Acts only on the server side, for a server player, using the main hand. Returning the
		// pass result lets normal interaction go on, while the success result consumes the click.
		// Clicks count only in PHASE_SCENE, so they are ignored while an investigation is running.
		UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			if (world.method_8608() || !(player instanceof class_3222 sp) || hand != class_1268.field_5808) return class_1269.field_5811;
			State st = states.get(sp.method_5667());
			if (st == null || st.phase != PHASE_SCENE) return class_1269.field_5811;
			if (entity.method_5667().equals(st.corpseId)) { beginInvestigation(sp, st); return class_1269.field_5812; }
			if (st.officers.contains(entity.method_5667())) { talkToOfficer(sp); return class_1269.field_5812; }
			return class_1269.field_5811;
		});
		// Dying in the burning house leads to ending 2 instead of a real death
		net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
			// Returning false cancels the death. This happens only in PHASE_END2_FIRE, and
			// onOfficerDeath then moves the player out of that phase, so later deaths are not
			// intercepted.
			if (!(entity instanceof class_3222 sp)) return true;
			State st = states.get(sp.method_5667());
			if (st != null && st.phase == PHASE_END2_FIRE) { onOfficerDeath(sp, st); return false; }
			return true;
		});
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// The loop runs over a copy because tick can reach markReached, which removes entries
			// from states. Removing them during direct iteration would throw a
			// ConcurrentModificationException. Players who are not online are skipped but keep
			// their State.
			if (states.isEmpty()) return;
			for (var entry : new HashMap<>(states).entrySet()) {
				class_3222 player = server.method_3760().method_14602(entry.getKey());
				if (player == null) continue;
				tick(player, entry.getValue());
			}
		});
		ZalvaTro.LOGGER.info("[ZalvaTro] Детективные концовки (2/3) активны.");
	}

	public static void registerJoin() {
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 player = handler.field_14140;
			// Deferred with server.execute, so onJoin runs as a separate task on the server thread
			// after the join callback returns.
			server.execute(() -> onJoin(player));
		});
	}

	/**
	 * If the THE_HOUSE_BAD world is missing, this returns before any State exists. Otherwise three
	 * game rules in that world are set to false and any earlier State for this player is replaced.
	 * The structure must be placed before burnHouse, which only changes blocks that already exist.
	 * The road is laid before the officers, who stand on it.
	 */
	public static void start(class_3222 player) {
		MinecraftServer server = player.method_5682();
		class_3218 house = server.method_3847(ZalvaTro.THE_HOUSE_BAD);
		if (house == null) return;
		house.method_8450().method_20746(class_1928.field_19387).method_20758(false, server);
		house.method_8450().method_20746(class_1928.field_19390).method_20758(false, server);
		house.method_8450().method_20746(class_1928.field_19396).method_20758(false, server);
		State st = new State(); st.phase = PHASE_SCENE;
		happyWorldActive = false; detectiveSceneActive = true;
		class_2338 origin = new class_2338(400, SURFACE_Y, 400);
		st.houseOrigin = origin;
		placeStructure(house, HOUSE_STRUCT, origin);
		burnHouse(house, origin);
		buildRoad(house, origin);
		spawnOfficers(house, origin, st);
		spawnCorpse(house, origin, st);
		placeNotesChest(house, origin);
		states.put(player.method_5667(), st);
		player.method_6033(player.method_6063());
		player.method_7344().method_7580(20);
		// Puts the player at the middle of the 25-block area, at (412.5, -58, 412.5) for origin
		// (400, -60, 400). spawnX and spawnZ keep this point for the walk-away check in tickScene.
		double ix = origin.method_10263() + 12.5;
		double iy = SURFACE_Y + 2;
		double iz = origin.method_10260() + 12.5;
		st.spawnX = ix; st.spawnZ = iz;
		player.method_14251(house, ix, iy, iz, 0f, 0f);
		// Clears leftover fall distance and velocity so the player does not land with momentum
		// carried over from the previous world.
		player.method_20803(0); player.field_6017 = 0f; player.method_18800(0,0,0);
		startSiren(house, player.method_24515());
		// A hidden 60-tick (3-second) status effect, applied with no particles or icon.
		player.method_6092(new class_1293(class_1294.field_5919, 60, 0, false, false, false));
		player.method_7336(class_1934.field_9215);
		player.method_17356(com.zalvatro.ModSounds.DETECTIVE_MUSIC, class_3419.field_15250, 0.7f, 1.0f);
	}

	/**
	 * ticks is incremented before the dispatch in every phase. PHASE_END2_AFTER and PHASE_NONE do
	 * nothing beyond that increment.
	 */
	private static void tick(class_3222 player, State st) {
		st.ticks++;
		switch (st.phase) {
			case PHASE_SCENE -> tickScene(player, st);
			case PHASE_INVESTIGATE -> tickInvestigate(player, st);
			case PHASE_END2_FIRE -> tickFire(player, st);
			case PHASE_END2_AFTER -> tickEnd2After(player, st);
			case PHASE_END3_SKIP -> tickEnd3(player, st);
		}
	}

	private static void tickScene(class_3222 player, State st) {
		class_3218 world = player.method_51469();
		// Repeats the siren every 120 ticks (6 seconds) at the player's current position.
		if (st.ticks % 120 == 0) startSiren(world, player.method_24515());
		// Runs once. scheduleCorpseRemoval resets investigateTicks, so the delays below count from
		// the moment the notes are picked up.
		if (!st.tookNotes && hasNotes(player)) { st.tookNotes = true; scheduleCorpseRemoval(st); }
		if (st.tookNotes) {
			st.investigateTicks++;
			// If the notes are picked up at any tick T, the corpse and officers vanish at T+300.
			// The house is then sealed and the fire phase begins at T+420.
			if (!st.corpseRemoved && st.investigateTicks >= corpseRemovalDelay(st)) {
				removeCorpseAndPolice(world, st);
				player.method_7353(class_2561.method_43471("zalvatro.det.corpse_gone").method_27692(class_124.field_1080), false);
				st.corpseRemoved = true;
			}
			if (st.corpseRemoved && st.investigateTicks >= corpseRemovalDelay(st) + 120) {
				st.phase = PHASE_END2_FIRE; st.fireTick = 0;
				sealHouse(world, st.houseOrigin);
			}
			// Once the player holds the notes, the walk-away check below is never reached, so
			// ending 3 can no longer happen.
			return;
		}
		// Walking away from the scene without the notes leads to ending 3
		boolean inHouseDim = player.method_51469().method_27983() == ZalvaTro.THE_HOUSE_BAD;
		// Waits 40 ticks after start and counts only inside the house dimension. leftHouse makes
		// ending 3 start only once.
		if (st.ticks > 40 && inHouseDim && !st.leftHouse) {
			double dx = player.method_23317() - st.spawnX;
			double dz = player.method_23321() - st.spawnZ;
			double distSq = dx*dx + dz*dz;
			// The horizontal distance is compared in squares, against 196. For example, moving 10
			// blocks in x and 10 in z gives 200, which triggers ending 3.
			if (distSq > 14.0 * 14.0) {
				st.leftHouse = true;
				startFiveYears(player, st);
			}
		}
	}

	/**
	 * The scene handler does not run while the investigation is in progress, so the siren and the
	 * notes check pause.
	 */
	private static void tickInvestigate(class_3222 player, State st) {
		st.investigateTicks++;
		// Comes out as half of investigateTicks, capped at 100: 200 ticks give 100%. The true flag
		// sends the text to the action bar rather than the chat, once for each new tens digit.
		int percent = Math.min(100, st.investigateTicks * 100 / 200);
		if (percent / 10 != st.lastPercent / 10) { st.lastPercent = percent;
			player.method_7353(class_2561.method_43469("zalvatro.det.investigate_progress", new Object[]{String.valueOf(percent/10*10)}).method_27692(class_124.field_1054), true);
		}
		// After the info is shown, control returns to PHASE_SCENE with the counter cleared.
		if (percent >= 100 && !st.infoShown) { st.infoShown = true; showInfo(player); st.phase = PHASE_SCENE; st.investigateTicks = 0; }
	}

	private static void tickFire(class_3222 player, State st) {
		class_3218 world = player.method_51469();
		st.fireTick++;
		// Called every tick, so up to 24 new fire blocks appear each tick.
		spreadFire(world, st.houseOrigin, 24);
		// After a 40-tick grace period, the player is set burning and takes 4 damage every tick.
		// The death hook in register turns the resulting death into ending 2.
		if (st.fireTick > 40) {
			player.method_5639(8);
			player.method_5643(player.method_48923().method_48794(), 4.0f);
		}
	}

	/**
	 * The player's State stays in the map in this phase, but nothing advances it. Ending 2 is
	 * finished by onJoin.
	 */
	private static void tickEnd2After(class_3222 player, State st) { }

	/**
	 * ticks was reset by startFiveYears, so the title appears 500 ticks after the jump. The player
	 * is disconnected 160 ticks later, which matches the 20+120+20 title timing. markReached
	 * removes the State, so this disconnect runs only once.
	 */
	private static void tickEnd3(class_3222 player, State st) {
		if (!st.finaleShown && st.ticks >= 500) {
			st.finaleShown = true;
			showBlackoutTitle(player, class_2561.method_43471("zalvatro.det.title3").method_27692(class_124.field_1068), class_2561.method_43471("zalvatro.det.sub3").method_27692(class_124.field_1060));
		}
		if (st.finaleShown && st.ticks >= 660) { markReached(player, "ENDING_HAPPY_3");
			player.field_13987.method_14367(class_2561.method_43470("")); }
	}

	/**
	 * Sends three chat lines and changes no state, so the player can repeat it any number of
	 * times.
	 */
	private static void talkToOfficer(class_3222 player) {
		player.method_7353(class_2561.method_43471("zalvatro.det.us_progress").method_27692(class_124.field_1068), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.officer_name").method_10852(class_2561.method_43470(": ")).method_27692(class_124.field_1075).method_10852(class_2561.method_43471("zalvatro.det.officer_reply").method_27692(class_124.field_1068)), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.us_ok").method_27692(class_124.field_1068), false);
	}

	private static void beginInvestigation(class_3222 player, State st) {
		// After the first full investigation, clicking the corpse again shows the info at once,
		// with no 200-tick wait.
		if (st.infoShown) { showInfo(player); return; }
		st.phase = PHASE_INVESTIGATE; st.investigateTicks = 0; st.lastPercent = -1;
		player.method_7353(class_2561.method_43471("zalvatro.det.investigate_start").method_27692(class_124.field_1080), false);
	}

	private static void showInfo(class_3222 player) {
		class_124 color = class_124.field_1068;
		player.method_7353(class_2561.method_43471("zalvatro.det.info_header").method_27692(class_124.field_1065), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_born").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_sex").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_death").method_27692(class_124.field_1061), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_mother").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_father").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_note1").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_note2").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_note3").method_27692(color), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.info_end").method_27692(class_124.field_1080), false);
		player.method_7353(class_2561.method_43471("zalvatro.det.choice").method_27692(class_124.field_1054), false);
	}

	/**
	 * The 300-tick delay is constant and ignores the State it is given.
	 */
	private static void scheduleCorpseRemoval(State st) { st.investigateTicks = 0; }
	private static int corpseRemovalDelay(State st) { return 300; }

	/**
	 * The entities are looked up by UUID in the given world, and any that are not found are
	 * skipped. Clearing officers means later clicks on officer entities are no longer matched.
	 */
	private static void removeCorpseAndPolice(class_3218 world, State st) {
		class_1297 corpse = world.method_14190(st.corpseId);
		if (corpse != null) corpse.method_31472();
		for (java.util.UUID id : st.officers) { class_1297 off = world.method_14190(id); if (off != null) off.method_31472(); }
		st.officers.clear();
	}

	/**
	 * Runs inside the cancelled death event. It refills health and moves the player to the
	 * overworld spawn. The disconnect is queued with server.execute, so it happens after the event
	 * returns. The pending flag is recorded before that queued task runs.
	 */
	private static void onOfficerDeath(class_3222 player, State st) {
		MinecraftServer server = player.method_5682();
		class_3218 overworld = server.method_30002();
		player.method_6033(player.method_6063());
		player.method_20803(0);
		class_2338 spawn = overworld.method_43126();
		player.method_14251(overworld, spawn.method_10263()+0.5, spawn.method_10264(), spawn.method_10260()+0.5, 0f, 0f);
		st.phase = PHASE_END2_AFTER; st.fireTick = 0;
		detectiveSceneActive = false;
		server.execute(() -> player.field_13987.method_14367(class_2561.method_43470("error:your_fault").method_27692(class_124.field_1068)));
		// The ending screen is shown on the next join
		EndingTracker.get(server).mark(player.method_5667(), "ENDING_OFFICER_PENDING");
	}

	/**
	 * The flag is cleared before the title is shown, so the ending screen appears only on the
	 * first join after the death. Both effects last 240 ticks, long enough to cover the 160-tick
	 * title.
	 */
	public static void onJoin(class_3222 player) {
		EndingTracker t = EndingTracker.get(player.method_5682());
		if (t.has(player.method_5667(), "ENDING_OFFICER_PENDING")) {
			t.clear(player.method_5667(), "ENDING_OFFICER_PENDING");
			player.method_6092(new class_1293(class_1294.field_5919, 240, 0, false, false, false));
			player.method_6092(new class_1293(class_1294.field_38092, 240, 0, false, false, false));
			showBlackoutTitle(player, class_2561.method_43471("zalvatro.det.title2").method_27692(class_124.field_1068), class_2561.method_43471("zalvatro.det.sub2").method_27692(class_124.field_1061));
			markReached(player, "ENDING_OFFICER_2");
		}
	}

	/**
	 * Volatile so other threads can read them. start sets the scene flag, startFiveYears swaps it
	 * for the happy-world flag, and onOfficerDeath clears the scene flag.
	 */
	private static volatile boolean happyWorldActive = false;
	public static boolean isHappyWorldActive() { return happyWorldActive; }
	private static volatile boolean detectiveSceneActive = false;
	public static boolean isDetectiveSceneActive() { return detectiveSceneActive; }
	private static void startFiveYears(class_3222 player, State st) {
		MinecraftServer server = player.method_5682();
		class_3218 overworld = server.method_30002();
		happyWorldActive = true; detectiveSceneActive = false;
		player.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, false, false));
		// Title timing is a 20-tick fade-in, 60-tick stay and 20-tick fade-out, sent before the
		// jump to the overworld spawn.
		player.field_13987.method_14364(new class_5905(20, 60, 20));
		player.field_13987.method_14364(new class_5904(class_2561.method_43471("zalvatro.det.five_years").method_27692(class_124.field_1068)));
		class_2338 spawn = overworld.method_43126();
		player.method_14251(overworld, spawn.method_10263()+0.5, spawn.method_10264(), spawn.method_10260()+0.5, 0f, 0f);
		player.method_6033(player.method_6063());
		// Clears the inventory first, so the notes book and everything else is gone. Slots 0 to 35
		// are then each filled with a stack of 64.
		player.method_31548().method_5448();
		for (int i = 0; i < 36; i++) player.method_31548().method_5447(i, new class_1799(net.minecraft.class_1802.field_8118, 64));
		player.method_51469().method_8396(null, spawn, class_3417.field_15114.comp_349(), class_3419.field_15253, 0.6f, 1.0f);
		placeSigns(overworld, spawn);
		// Resetting ticks makes the 500-tick and 660-tick thresholds in tickEnd3 count from this
		// moment.
		st.phase = PHASE_END3_SKIP; st.ticks = 0;
	}

	private static void placeSigns(class_3218 world, class_2338 center) {
		java.util.Random r = new java.util.Random();
		for (int i = 0; i < 20; i++) {
			// nextInt(40) - 20 gives offsets from -20 to 19. For example, a roll of 0 places the
			// sign 20 blocks west of the spawn. Positions can repeat, and a later sign then
			// overwrites an earlier one.
			int x = center.method_10263() + r.nextInt(40) - 20;
			int z = center.method_10260() + r.nextInt(40) - 20;
			// Takes the surface height at that column, so each sign lands on the ground and
			// replaces the block there.
			int y = world.method_8624(net.minecraft.class_2902.class_2903.field_13203, x, z);
			class_2338 p = new class_2338(x, y, z);
			world.method_8501(p, class_2246.field_10121.method_9564());
			if (world.method_8321(p) instanceof class_2625 sign) {
				class_2561 l1 = class_2561.method_43471("zalvatro.det.sign_free1");
				class_2561 l2 = class_2561.method_43471("zalvatro.det.sign_free2");
				class_8242 text = new class_8242().method_49858(1, l1, l1).method_49858(2, l2, l2);
				sign.method_49840(text, true); sign.method_5431();
				// Flag 3 sends the block update to clients, so the new text shows without a
				// reload.
				world.method_8413(p, world.method_8320(p), world.method_8320(p), 3);
			}
		}
	}

	// Wooden blocks of the house become coal blocks, some of them air
	private static void burnHouse(class_3218 world, class_2338 origin) {
		// Scans a 25×25×25 cube (15,625 positions) from the origin. nextInt(5) == 0 turns about
		// one wooden block in five into air instead of coal.
		java.util.Random r = new java.util.Random();
		for (int x = 0; x < 25; x++) for (int y = 0; y < 25; y++) for (int z = 0; z < 25; z++) {
			class_2338 p = origin.method_10069(x, y, z);
			var state = world.method_8320(p);
			boolean wood = state.method_26164(net.minecraft.class_3481.field_15471) || state.method_26164(net.minecraft.class_3481.field_15475) || state.method_26164(net.minecraft.class_3481.field_15502) || state.method_26164(net.minecraft.class_3481.field_15468) || state.method_26164(net.minecraft.class_3481.field_15491) || state.method_26204() == class_2246.field_10504;
			if (wood) world.method_8501(p, r.nextInt(5) == 0 ? class_2246.field_10124.method_9564() : class_2246.field_10381.method_9564());
		}
	}

	private static void buildRoad(class_3218 world, class_2338 origin) {
		// For origin (400, -60, 400), the road runs from x 370 to 440 and z 415 to 422 at y -59.
		// Clearing the two layers above it gives walking headroom.
		int z0 = origin.method_10260() + 15, z1 = origin.method_10260() + 22, roadY = origin.method_10264() + 1;
		for (int x = origin.method_10263() - 30; x <= origin.method_10263() + 40; x++)
			for (int z = z0; z <= z1; z++) {
				world.method_8501(new class_2338(x, roadY, z), class_2246.field_10458.method_9564());
				world.method_8501(new class_2338(x, roadY+1, z), class_2246.field_10124.method_9564());
				world.method_8501(new class_2338(x, roadY+2, z), class_2246.field_10124.method_9564());
			}
	}

	private static void spawnOfficers(class_3218 world, class_2338 origin, State st) {
		// The three officers stand at x+6, x+11 and x+16, in the middle row of the road. Their
		// feet are one block above the road surface. Officers that fail to spawn are skipped, so
		// the list can hold fewer than three.
		int roadZ = origin.method_10260() + 18, feetY = origin.method_10264() + 2;
		for (int i = 0; i < 3; i++) {
			int x = origin.method_10263() + 6 + i * 5;
			com.zalvatro.entity.OfficerEntity off = ModEntities.OFFICER.method_5883(world);
			if (off == null) continue;
			off.method_5808(x + 0.5, feetY, roadZ + 0.5, 0, 0);
			off.method_5977(false); off.method_5971();
			off.method_5665(class_2561.method_43471("zalvatro.det.officer_name"));
			off.method_5880(true); off.method_5875(false);
			world.method_8649(off); st.officers.add(off.method_5667());
		}
	}

	private static void spawnCorpse(class_3218 world, class_2338 origin, State st) {
		// The corpse lies two blocks from the notes chest. Fourteen random tries in a 5×5 square
		// put a block only on air above a non-air block, so fewer than 14 may land.
		class_2338 corpsePos = origin.method_10069(9, 7, 4);
		java.util.Random r = new java.util.Random();
		for (int i = 0; i < 14; i++) {
			class_2338 bp = corpsePos.method_10069(r.nextInt(5)-2, 0, r.nextInt(5)-2);
			if (world.method_8320(bp).method_26215() && !world.method_8320(bp.method_10074()).method_26215())
				world.method_8501(bp, class_2246.field_10091.method_9564());
		}
		com.zalvatro.entity.HennyEntity corpse = ModEntities.HENNY.method_5883(world);
		// If creation fails, corpseId stays null. UUID.equals(null) is false, so the use callback
		// then never treats any entity as the corpse.
		if (corpse == null) return;
		corpse.method_5808(corpsePos.method_10263()+0.5, corpsePos.method_10264(), corpsePos.method_10260()+0.5, 0, 0);
		corpse.method_5977(true); corpse.method_5684(true); corpse.method_5971();
		corpse.method_5875(true); corpse.method_5665(class_2561.method_43470("Henny Miller").method_27692(class_124.field_1079));
		corpse.method_5880(true);
		world.method_8649(corpse); st.corpseId = corpse.method_5667();
	}

	/**
	 * The chest sits at origin+(11,7,4) with the book in slot 13. Only the zalvatro_notes flag and
	 * the item type matter to hasNotes. The title, author and page text do not.
	 */
	private static void placeNotesChest(class_3218 world, class_2338 origin) {
		class_2338 chestPos = origin.method_10069(11, 7, 4);
		world.method_8501(chestPos, class_2246.field_10034.method_9564());
		if (world.method_8321(chestPos) instanceof class_2595 chest) {
			class_1799 book = new class_1799(net.minecraft.class_1802.field_8360);
			net.minecraft.class_2487 tag = book.method_7948();
			tag.method_10582("title", "Henny's notes");
			tag.method_10582("author", "Henny Miller");
			tag.method_10556("zalvatro_notes", true);
			net.minecraft.class_2499 pages = new net.minecraft.class_2499();
			pages.add(net.minecraft.class_2519.method_23256("\"Now my soul is free.\""));
			tag.method_10566("pages", pages); chest.method_5447(13, book);
		}
	}

	/**
	 * Scans every inventory slot. A stack counts only if it is the same item and carries the true
	 * flag, so a book without the flag does not count.
	 */
	private static boolean hasNotes(class_3222 player) {
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_7909() == net.minecraft.class_1802.field_8360) {
				net.minecraft.class_2487 tag = stack.method_7969();
				if (tag != null && tag.method_10577("zalvatro_notes")) return true;
			}
		}
		return false;
	}

	// Surrounds the house with barriers so the player cannot escape the fire
	private static void sealHouse(class_3218 world, class_2338 origin) {
		// The ring runs one block outside the 25-wide area, at -1 and 25 on both axes, and is 12
		// layers tall from the origin Y. Only air is replaced, so existing walls stay.
		for (int y = 0; y < 12; y++) {
			for (int x = -1; x <= 25; x++) { putBarrierIfAir(world, origin.method_10069(x, y, -1)); putBarrierIfAir(world, origin.method_10069(x, y, 25)); }
			for (int z = -1; z <= 25; z++) { putBarrierIfAir(world, origin.method_10069(-1, y, z)); putBarrierIfAir(world, origin.method_10069(25, y, z)); }
		}
	}

	private static void putBarrierIfAir(class_3218 world, class_2338 p) {
		if (world.method_8320(p).method_26215()) world.method_8501(p, class_2246.field_10499.method_9564());
	}

	/**
	 * Each call makes at most count × 10 attempts, which is 240 for 24, and may place fewer fires
	 * if spots run out. Columns are drawn from x offsets 0 to 23 and z offsets 0 to 14.
	 */
	private static void spreadFire(class_3218 world, class_2338 origin, int count) {
		java.util.Random r = new java.util.Random();
		int placed = 0, attempts = 0;
		while (placed < count && attempts < count * 10) {
			attempts++;
			int x = origin.method_10263() + r.nextInt(24), z = origin.method_10260() + r.nextInt(15);
			// Scans downward from 24 above the origin to the first air block that sits on a solid,
			// non-barrier block. Skipping barriers keeps fire off the top of the seal wall.
			for (int y = origin.method_10264() + 24; y >= origin.method_10264(); y--) {
				class_2338 p = new class_2338(x, y, z);
				if (world.method_8320(p).method_26215() && !world.method_8320(p.method_10074()).method_26215() && world.method_8320(p.method_10074()).method_26204() != class_2246.field_10499) {
					world.method_8501(p, class_2246.field_10036.method_9564()); placed++; break;
				}
			}
		}
	}

	private static void startSiren(class_3218 world, class_2338 pos) {
		// Plays the same sound twice, at pitch 0.6 and 1.4 and low volume, for a two-tone siren.
		world.method_8396(null, pos, class_3417.field_14622.comp_349(), class_3419.field_15256, 0.25f, 0.6f);
		world.method_8396(null, pos, class_3417.field_14622.comp_349(), class_3419.field_15256, 0.25f, 1.4f);
	}

	private static void showBlackoutTitle(class_3222 player, class_2561 title, class_2561 sub) {
		// Fade-in 20, stay 120 and fade-out 20 ticks, 160 ticks in all. tickEnd3 waits exactly
		// this long before disconnecting.
		player.field_13987.method_14364(new class_5905(20, 120, 20));
		player.field_13987.method_14364(new class_5904(title));
		player.field_13987.method_14364(new class_5903(sub));
	}

	/**
	 * Records the key and then drops the State. From then on the tick loop no longer sees this
	 * player.
	 */
	private static void markReached(class_3222 player, String key) {
		EndingTracker.get(player.method_5682()).mark(player.method_5667(), key);
		states.remove(player.method_5667());
	}

	private static void placeStructure(class_3218 world, class_2960 id, class_2338 origin) {
		net.minecraft.class_3485 manager = world.method_14183();
		java.util.Optional<net.minecraft.class_3499> opt = manager.method_15094(id);
		if (opt.isEmpty()) { ZalvaTro.LOGGER.warn("[ZalvaTro] Структура не найдена: " + id); return; }
		net.minecraft.class_3499 template = opt.get();
		net.minecraft.class_3492 data = new net.minecraft.class_3492();
		// Uses the origin as both the placement position and the pivot. Flag 2 sends block changes
		// to clients without neighbour updates.
		template.method_15172(world, origin, origin, data, net.minecraft.class_5819.method_43047(), 2);
	}
}
