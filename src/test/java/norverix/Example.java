/*
 * Runnable walk-through on the same harness as the tests. It launches the mod, starts a server in
 * a new temporary world folder and joins Alex, flagged true, and Sam. Alex gets 10 dirt, Sam gets
 * a pickaxe and health 14, and Sam's client copy is placed at x 3. After the chain command, three
 * rounds of server and client ticks run. It then prints the feedback, both players, the client's
 * chain list and one frame's vertex count, and finally unchains and prints the players again.
 */
package norverix;

import java.nio.file.Files;
import java.util.stream.IntStream;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The README's example: the mod on the stand-in host, two players chained, drawn and unchained.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Launcher.launch(true);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        server.start();
        class_3222 alex = server.join("Alex", true), sam = server.join("Sam", false);
        alex.method_31548().method_7394(new class_1799(new class_1792("minecraft:dirt", 64, 0), 10));
        sam.method_31548().method_7394(new class_1799(new class_1792("minecraft:iron_pickaxe", 1, 250), 1));
        sam.method_6033(14);
        ChainModTest.place(sam, 3);

        server.command("chain Alex Sam");
        // Each round ticks the server before the client, so the client handles what the server
        // sent in the same round.
        for (int i = 0; i < 3; i++) {
            server.tick();
            class_310.method_1551().tick();
        }
        // Counts vertices over every buffer of one frame.
        int vertices = class_310.method_1551().frame().buffers.values().stream().mapToInt(buffer -> buffer.vertices.size()).sum();
        System.out.println("Feedback: " + server.console.feedback);
        print(alex, sam);
        System.out.println("Client chains: " + ClientChainManager.clientChains + "; vertices drawn: " + vertices);

        server.command("unchain Alex Sam");
        print(alex, sam);
        server.stop();
    }

    /**
     * Prints each player's name, health and non-empty slots in slot order.
     */
    private static void print(class_3222... players) {
        for (class_3222 player : players) {
            System.out.println(player.method_5477().getString() + ": health " + player.method_6032() + ", inventory " + IntStream
                    .range(0, player.method_31548().method_5439()).mapToObj(player.method_31548()::method_5438).filter(stack -> !stack.method_7960()).toList());
        }
    }
}
