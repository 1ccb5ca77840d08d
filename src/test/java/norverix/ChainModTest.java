/*
 * JUnit tests: the mod is launched once for the class, and each test gets a fresh server in its
 * own temporary folder, stopped afterwards. Helpers give items, count an item over all slots, read
 * a slot, place a player's client-side copy on the x axis, and flip a game rule and then tick.
 * Each test joins players, runs chain and unchain as console commands, and ticks the server or
 * client. It then checks inventories, health, hunger, tool wear, feedback, the client's chain
 * list, tether motion or drawn vertices.
 */
package norverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1944;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4588;
import net.minecraft.class_8043;
import net.minecraft.server.MinecraftServer;

// The mod as the launcher starts it, on the stand-in host; the managers key their state by UUID, so
// each test has its own player names.
class ChainModTest {
    /**
     * One client instance for the whole class; the client-side tests read its world and frames.
     */
    static final class_310 client = class_310.method_1551();
    /**
     * Only PICKAXE stacks to one; the wear tests push its damage to a total of 100, at which the
     * tool is gone.
     */
    static final class_1792 DIRT = new class_1792("dirt", 64, 0), STONE = new class_1792("stone", 64, 0),
            PICKAXE = new class_1792("pickaxe", 1, 100);

    /**
     * chainsOutliveARestart reuses this folder to start a second server on the saved data.
     */
    @TempDir
    Path folder;
    MinecraftServer server;

    @BeforeAll
    static void launch() throws Exception {
        Launcher.launch(true);
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(folder);
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Damage is set before the stack goes in, so a tool enters the inventory already worn.
     */
    static void give(class_1657 player, class_1792 item, int count, int damage) {
        class_1799 stack = new class_1799(item, count);
        stack.method_7974(damage);
        player.method_31548().method_7394(stack);
    }

    /**
     * Adds up stack sizes over every slot for which method_7984 holds against a one-item stack of
     * the item, so split stacks count together.
     */
    static int count(class_1657 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (class_1799.method_7984(stack, new class_1799(item, 1))) total += stack.method_7947();
        }
        return total;
    }

    static class_1799 slot(class_1657 player, int slot) {
        return player.method_31548().method_5438(slot);
    }

    // The server player's counterpart in the client world, placed at (x, 0, 0).
    static class_1657 place(class_3222 serverPlayer, double x) {
        // Reuses the client-world entity with that UUID, or adds one named 'other' when the client
        // world lacks it.
        class_1657 player = client.field_1687.method_18470(serverPlayer.method_5667());
        if (player == null) client.field_1687.entities.add(player = new class_1657(client.field_1687, serverPlayer.method_5667(), "other"));
        player.pos = new class_243(x, 0, 0);
        return player;
    }

    /**
     * The single tick after the change lets the mod react before the test asserts.
     */
    void setRuleAndTick(class_1928.class_4313<class_1928.class_4310> rule, boolean value) {
        server.method_30002().method_64395().method_20746(rule).method_20758(value, server);
        server.tick();
    }

    @Test
    void startRegistersTheRulesOnAndTheCommands() {
        // Both rules start on. The unchain command is registered, since its error comes from the
        // player lookup.
        assertTrue(server.method_30002().method_64395().method_8355(ModGameRules.SHARE_INVENTORY));
        assertTrue(server.method_30002().method_64395().method_8355(ModGameRules.SHARE_VITALITY));
        server.command("unchain Nobody Noone");
        assertEquals(List.of("No player was found"), server.console.errors);
    }

    @Test
    void chainMergesInventoriesAndSetsTheLowestVitality() {
        // Anna starts with 10 dirt, and Ben with 5 stone and health 12; after chaining, each holds
        // both stacks and health 12, the lower value.
        class_3222 anna = server.join("Anna", false), ben = server.join("Ben", false);
        give(anna, DIRT, 10, 0);
        give(ben, STONE, 5, 0);
        ben.method_6033(12);
        server.command("chain Anna Ben");

        assertEquals(List.of("Chained Anna and Ben."), server.console.feedback);
        for (class_3222 player : List.of(anna, ben)) {
            assertEquals(List.of(10, 5, 12f), List.of(count(player, DIRT), count(player, STONE), player.method_6032()));
        }
    }

    @Test
    void commandsRefuseSelfChainsRepeatedChainsUnknownPlayersAndMissingChains() {
        server.join("Cara", false);
        server.join("Dan", false);
        // The self-chain, the unchain of an unchained pair, the unknown player and the reversed
        // repeat each add one error; only 'chain Cara Dan' stores a chain.
        for (String command : List.of("chain Cara Cara", "unchain Cara Dan", "chain Cara Nobody", "chain Cara Dan", "chain Dan Cara")) {
            server.command(command);
        }
        assertEquals(4, server.console.errors.size());
        assertEquals(1, ChainManager.activeChains.size());
    }

    @Test
    void unchainSplitsTheSharedInventoryRoundRobin() {
        // The merged inventory holds dirt, stone and the pickaxe. Unchaining deals the stacks out
        // in turn, so whoever gets the dirt also gets the pickaxe, and the other gets the stone.
        class_3222 eve = server.join("Eve", false), finn = server.join("Finn", false);
        give(eve, DIRT, 10, 0);
        give(eve, STONE, 5, 0);
        give(finn, PICKAXE, 1, 0);
        server.command("chain Eve Finn");
        // Naming the pair in reverse still finds the chain.
        server.command("unchain Finn Eve");

        assertTrue(ChainManager.activeChains.isEmpty());
        class_3222 first = count(eve, DIRT) > 0 ? eve : finn, second = first == eve ? finn : eve;
        assertEquals(List.of(10, 0, 1), List.of(count(first, DIRT), count(first, STONE), count(first, PICKAXE)));
        assertEquals(List.of(0, 5, 0), List.of(count(second, DIRT), count(second, STONE), count(second, PICKAXE)));
    }

    @Test
    void chainsOutliveARestart() {
        // After a stop and a new server on the same folder, the chain comes back with Gus still
        // first and forms one connected group.
        class_3222 gus = server.join("Gus", false);
        server.join("Hal", false);
        server.command("chain Gus Hal");
        server.stop();
        server = new MinecraftServer(folder);
        server.start();

        assertEquals(gus.method_5667(), ChainManager.activeChains.get(0).player1);
        assertEquals(1, ChainManager.connectedGroups.size());
    }

    @Test
    void eachTickSharesChangesAndAddsUpToolWear() {
        class_3222 ida = server.join("Ida", false), jon = server.join("Jon", false);
        give(ida, PICKAXE, 1, 10);
        server.command("chain Ida Jon");
        // Both hold the pickaxe at wear 10 once chained; Ida's goes to 13 and Jon's to 12, so the
        // tick sets both to 10 + 3 + 2 = 15.
        slot(ida, 0).method_7974(13);
        slot(jon, 0).method_7974(12);
        // Three dirt put into Jon's slot 5 reach Ida on the same tick.
        jon.method_31548().method_5447(5, new class_1799(DIRT, 3));
        server.tick();

        for (class_3222 player : List.of(ida, jon)) {
            assertEquals(List.of(15, 3), List.of(slot(player, 0).method_7919(), count(player, DIRT)));
        }
        // A change to the stack's tag alone, with count and wear unchanged, is copied too.
        slot(ida, 0).tag = "loaded";
        server.tick();
        assertEquals("loaded", slot(jon, 0).tag);
    }

    @Test
    void aWornOutToolDisappearsAndAHeldToolIsNotSwappedMidBreak() {
        class_3222 kim = server.join("Kim", false), lou = server.join("Lou", false);
        give(kim, PICKAXE, 1, 10);
        give(kim, PICKAXE, 1, 95);
        server.command("chain Kim Lou");
        // Marks Kim as breaking a block, which is the flag the mixin accessor reads, so Kim's held
        // tool must not be replaced this tick.
        kim.field_13974.field_14003 = true;
        slot(lou, 0).method_7974(12);
        // Both start with wear 95 in slot 1. Kim's wears by 2 and Lou's by 3, so 95 + 2 + 3 = 100,
        // which removes the tool from both and leaves one pickaxe each.
        slot(kim, 1).method_7974(97);
        slot(lou, 1).method_7974(98);
        server.tick();

        // While Kim breaks, Kim's slot 0 keeps 10 and Lou's keeps 12. Once the flag clears, the
        // next tick gives Kim 12, because Kim's own wear added nothing.
        assertEquals(List.of(10, 12), List.of(slot(kim, 0).method_7919(), slot(lou, 0).method_7919()));
        assertEquals(List.of(1, 1), List.of(count(kim, PICKAXE), count(lou, PICKAXE)));
        kim.field_13974.field_14003 = false;
        server.tick();
        assertEquals(12, slot(kim, 0).method_7919());
    }

    @Test
    void inventorySharingOffSplitsAndOnAgainMergesCurrentInventories() {
        class_3222 max = server.join("Max", false), nia = server.join("Nia", false);
        give(max, DIRT, 10, 0);
        give(max, STONE, 5, 0);
        server.command("chain Max Nia");

        // Turning inventory sharing off splits the items: the totals stay 10 dirt and 5 stone, but
        // Max no longer holds both kinds.
        setRuleAndTick(ModGameRules.SHARE_INVENTORY, false);
        assertEquals(List.of(10, 5), List.of(count(max, DIRT) + count(nia, DIRT), count(max, STONE) + count(nia, STONE)));
        assertEquals(0, count(max, DIRT) * count(max, STONE));
        // Turning it back on merges what each player holds now, so both again have 10 dirt and 5
        // stone.
        setRuleAndTick(ModGameRules.SHARE_INVENTORY, true);
        for (class_3222 player : List.of(max, nia)) {
            assertEquals(List.of(10, 5), List.of(count(player, DIRT), count(player, STONE)));
        }
    }

    @Test
    void vitalityChangesAreSummedAndALossHurtsEveryMember() {
        class_3222 oli = server.join("Oli", false), pam = server.join("Pam", false);
        oli.method_6033(18);
        pam.method_6033(18);
        server.command("chain Oli Pam");
        // From 18 each, Oli loses 4 and Pam gains 1, so both end at 18 - 4 + 1 = 15; Oli's hunger
        // of 17 is copied to Pam.
        oli.method_6033(14);
        pam.method_6033(19);
        oli.method_7344().method_7580(17);
        server.tick();

        for (class_3222 player : List.of(oli, pam)) {
            // With a net loss, both also show 10 in field_6235 and have been sent a class_8043
            // packet.
            assertEquals(List.of(15f, 17, 10), List.of(player.method_6032(), player.method_7344().method_7586(), player.field_6235));
            assertTrue(player.field_13987.sentPackets.stream().anyMatch(packet -> packet instanceof class_8043));
        }
        // Oli dropping to 0 and then being set to 20 over two ticks leaves Pam at 15.
        oli.method_6033(0);
        server.tick();
        oli.method_6033(20);
        server.tick();
        assertEquals(15f, pam.method_6032());
    }

    @Test
    void enablingVitalitySharingSetsEveryMemberToTheLowest() {
        class_3222 quin = server.join("Quin", false), rex = server.join("Rex", false);
        server.command("chain Quin Rex");
        // With sharing off, Quin's health of 6 and Rex's hunger of 9 stay on their own players,
        // and Rex keeps health 20.
        setRuleAndTick(ModGameRules.SHARE_VITALITY, false);
        quin.method_6033(6);
        rex.method_7344().method_7580(9);
        server.tick();
        assertEquals(20, rex.method_6032());

        // Turning sharing back on gives both the lowest of each: health 6 from Quin and hunger 9
        // from Rex.
        setRuleAndTick(ModGameRules.SHARE_VITALITY, true);
        for (class_3222 player : List.of(quin, rex)) {
            assertEquals(List.of(6f, 9), List.of(player.method_6032(), player.method_7344().method_7586()));
        }
    }

    @Test
    void clientsGetTheChainsOnJoinAndEveryChangeFromTheCommands() {
        class_3222 sam = server.join("Sam", false), tia = server.join("Tia", false);
        server.command("chain Sam Tia");
        // This chain was never stored by the server; the reset sent when Uma joins must drop it,
        // leaving only the Sam and Tia chain.
        ClientChainManager.clientChains.add(new ChainPayload(UUID.randomUUID(), UUID.randomUUID()));
        class_3222 uma = server.join("Uma", true);
        client.tick();
        assertEquals(List.of(new ChainPayload(sam.method_5667(), tia.method_5667())), ClientChainManager.clientChains);

        // The new chain arrives in the command's order as the second entry; unchaining with the
        // names reversed still removes it.
        server.command("chain Uma Sam");
        client.tick();
        assertEquals(new ChainPayload(uma.method_5667(), sam.method_5667()), ClientChainManager.clientChains.get(1));
        server.command("unchain Sam Uma");
        client.tick();
        assertEquals(1, ClientChainManager.clientChains.size());
    }

    @Test
    void theTetherPullsTheLocalPlayerOrTheirVehicleTowardAPartner() {
        class_3222 vic = server.join("Vic", true), wes = server.join("Wes", false);
        server.command("chain Vic Wes");
        // Vic's copy is at x 0 and Wes's at x 6; one client tick leaves Vic with an x velocity of
        // 0.195 and an x position of 0.5.
        class_1657 me = place(vic, 0);
        place(wes, 6);
        client.tick();
        assertEquals(0.195, me.velocity.field_1352, 1e-9);
        assertEquals(0.5, me.pos.field_1352, 1e-9);

        // Once Vic rides something, the same pull moves the vehicle to x 0.5.
        me.vehicle = new class_1297(me.world, UUID.randomUUID(), "boat");
        client.tick();
        assertEquals(0.5, me.vehicle.pos.field_1352, 1e-9);
    }

    @Test
    void aFrameDrawsEachChainAsCrossedStripsOneSegmentPerBlock() {
        class_3222 xan = server.join("Xan", true), yul = server.join("Yul", false);
        client.tick();
        place(xan, 0);
        place(yul, 2.5);
        client.field_1687.lightLevels[class_1944.field_9284.ordinal()] = 15;
        client.field_1687.lightLevels[class_1944.field_9282.ordinal()] = 7;
        // Before any chain exists, a frame draws nothing.
        assertTrue(client.frame().buffers.isEmpty());

        server.command("chain Xan Yul");
        client.tick();
        List<class_4588.Vertex> vertices = client.frame().buffers.values().iterator().next().vertices;
        // Xan at 0 and Yul at 2.5 give three segments of 16 vertices each. Every vertex is lit at
        // 15 << 20 | 7 << 4, and none lies past Yul's x of 2.5.
        assertEquals(3 * 16, vertices.size());
        assertTrue(vertices.stream().allMatch(vertex -> vertex.light == (15 << 20 | 7 << 4)));
        assertEquals(2.5, vertices.stream().mapToDouble(vertex -> vertex.position.x).max().getAsDouble(), 1e-5);
    }
}
