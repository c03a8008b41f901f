/*
 * Runs SimplyHome end to end. Each test wipes the plugins folder, starts a ConsoleServer, feeds it
 * console lines through run, and compares the printed text or a player's location with what is
 * expected. Every server prints into one shared buffer that run clears first, so a returned string
 * holds only that call's lines. Stopping and starting a new server over the same folder is how
 * saved data and config changes are tested.
 */
package me.lansarix.simplyhome;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ConsoleServer;

/** Each test loads SimplyHome through the stand-in server, in an empty server folder, and types its console lines. */
class SimplyHomeTest {

    /**
     * Relative to the working directory, where the server's plug-in folder is also created.
     */
    private static final Path CONFIG = Path.of("plugins/SimplyHome/config.yml");

    /**
     * Shared by every server a test starts; each start wraps it in a new autoflushing PrintStream,
     * so toString sees every printed line.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void startInAnEmptyFolder() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order deletes files before the folders that hold them; a folder still
                // holding files cannot be deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        server = start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private ConsoleServer start() throws Exception {
        ConsoleServer started = new ConsoleServer(new PrintStream(output, true, UTF_8));
        started.start();
        return started;
    }

    /**
     * The server is stopped before the file is written, and the next enable reads it; through
     * getConfig, keys the text leaves out fall back to the bundled config.yml.
     */
    private void restartWithConfig(String config) throws Exception {
        server.stop();
        Files.writeString(CONFIG, config);
        server = start();
    }

    /** Runs the lines and returns what the server printed for them. */
    private String run(String... lines) {
        // Also drops what enabling printed, which no assertion looks at.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(UTF_8);
    }

    private Location at(String player) {
        return server.getPlayer(player).getLocation();
    }

    private static Location spot(double x, double y, double z) {
        return new Location("world", x, y, z);
    }

    @Test
    void enablingWritesTheDefaultsAndDataSurvivesARestart() throws Exception {
        // Enabling alone must write the defaults and create both data files.
        assertTrue(Files.readString(CONFIG).contains("homes: 5"));
        assertTrue(Files.exists(Path.of("plugins/SimplyHome/homeData.yml")));
        assertTrue(Files.exists(Path.of("plugins/SimplyHome/warpData.yml")));
        // op gives alice every permission, which /setwarp needs; home, warp and spawn all take the
        // same spot.
        run("join alice", "op alice", "move alice 10 70 5", "alice /sethome", "alice /setwarp market", "alice /setspawn");

        server.stop();
        server = start();

        // The UUID is derived from the name, so a player joining the new server under the same
        // name finds the old data.
        run("join alice", "alice /home");
        assertEquals(spot(10, 70, 5), at("alice"));
        // Moving away first makes each teleport back to 10 70 5 a real change.
        run("move alice 0 0 0", "alice /warp market");
        assertEquals(spot(10, 70, 5), at("alice"));
        run("move alice 0 0 0", "alice /spawn");
        assertEquals(spot(10, 70, 5), at("alice"));
    }

    @Test
    void emptyDataFilesLoadAndUnreadableOnesAreNotOverwritten() throws Exception {
        Path homes = Path.of("plugins/SimplyHome/homeData.yml");
        Path warps = Path.of("plugins/SimplyHome/warpData.yml");
        // Two rounds: first the home file holds an unclosed list and the warp file is empty, then
        // the other way round.
        for (Path broken : new Path[] {homes, warps}) {
            server.stop();
            Files.writeString(homes, broken == homes ? "users: [\n" : "");
            Files.writeString(warps, broken == warps ? "warps: [\n" : "");
            server = start();
            run("join alice", "op alice", "move alice 1 2 3", "alice /sethome", "alice /setwarp market");
            server.stop();
            // The stop must not replace the unreadable file with freshly saved data.
            assertEquals(broken == homes ? "users: [\n" : "warps: [\n", Files.readString(broken));
            server = start();
            // Checks the readable file still took the new data: a warp when homes were broken, a
            // home when warps were.
            run("join alice", broken == homes ? "alice /warp market" : "alice /home");
            assertEquals(spot(1, 2, 3), at("alice"));
        }
    }

    @Test
    void sethomeSetsOverridesAndRefusesPastTheLimit() {
        // Five names reach the default limit of 5.
        String said = run("join alice", "alice /sethome", "alice /sethome a", "alice /sethome b", "alice /sethome c", "alice /sethome d");
        assertEquals("alice: §6Home Set.\n".repeat(5), said);
        // Saving under an existing name replaces it and does not count against the limit.
        assertEquals("alice: §6Home overridden.\n", run("move alice 1 2 3", "alice /sethome a"));
        // The usage line after the error shows the executor returned false, which makes execute
        // print the usage.
        assertEquals("alice: §4You have 5 homes. The max is 5.\nalice: /sethome [name]\n", run("alice /sethome e"));
        run("alice /home a");
        assertEquals(spot(1, 2, 3), at("alice"));
    }

    @Test
    void homeTeleportsToTheNamedHome() {
        run("join alice", "move alice 1 2 3", "alice /sethome", "move alice 4 5 6", "alice /sethome pond", "move alice 0 0 0");
        // The server prints the teleport before the plug-in's message.
        assertEquals("alice teleported to world 1.0 2.0 3.0\nalice: §6You have been teleported to your home.\n", run("alice /home"));
        run("alice /home pond");
        assertEquals(spot(4, 5, 6), at("alice"));
        assertEquals("alice: §4Home not found.\nalice: /home [name]\n", run("alice /home nope"));
    }

    @Test
    void delhomeRemovesAHome() {
        run("join alice", "alice /sethome", "alice /sethome pond");
        assertEquals("alice: §6Home Removed\n", run("alice /delhome"));
        assertEquals("alice: §6Home Removed\n", run("alice /delhome pond"));
        assertEquals("alice: §4Home not found\n", run("alice /delhome pond"));
        // With every home deleted, the list prints as "[]".
        assertEquals("alice: §6Homes:\nalice: §6[]\n", run("alice /homes"));
    }

    @Test
    void homesAreEachPlayersOwn() {
        run("join alice", "join bob", "alice /sethome", "alice /sethome pond", "bob /sethome cave");
        assertEquals("alice: §6Homes:\nalice: §6[home] [pond] \n", run("alice /homes"));
        // bob's lookups never reach alice's homes, even by the same name.
        assertEquals("bob: §4Home not found.\nbob: /home [name]\n", run("bob /home pond"));
        assertEquals("bob: §4Home not found\n", run("bob /delhome pond"));
    }

    @Test
    void spawnTeleportsToTheSpawnPointOnceSet() {
        assertEquals("alice: §4The spawn point has not been set.\n", run("join alice", "alice /spawn"));
        run("op alice", "move alice 7 8 9", "alice /setspawn", "move alice 0 0 0", "alice /spawn");
        assertEquals(spot(7, 8, 9), at("alice"));
    }

    @Test
    void warpsAreSetVisitedListedAndDeleted() {
        run("join alice", "op alice", "alice /setwarp market");
        assertEquals("alice: §6Warp overridden.\n", run("move alice 7 8 9", "alice /setwarp market"));
        run("move alice 0 0 0", "alice /warp market");
        assertEquals(spot(7, 8, 9), at("alice"));
        assertEquals("alice: §6Warps:\nalice: §6[market]\n", run("alice /warps"));
        assertEquals("alice: §6Warp Removed.\n", run("alice /delwarp market"));
        assertEquals("alice: §4Warp Not Found.\n", run("alice /warp market"));
        assertEquals("alice: §4Warp Not Found.\n", run("alice /delwarp market"));
        assertEquals("alice: §6Warps:\nalice: §6[]\n", run("alice /warps"));
    }

    @Test
    void acceptedRequestsMoveTheRightPlayer() {
        // /tpa moves the sender (alice) to bob; a bare /tpaccept takes bob's only request.
        run("join alice", "join bob", "move bob 5 5 5", "alice /tpa bob", "bob /tpaccept");
        assertEquals(spot(5, 5, 5), at("alice"));
        // /tpahere moves the target (bob) to the sender; /tpaccept alice names the request.
        run("move alice 9 9 9", "alice /tpahere bob", "bob /tpaccept alice");
        assertEquals(spot(9, 9, 9), at("bob"));
        assertEquals("alice: §4You cannot teleport to yourself!\n", run("alice /tpa alice"));
        assertEquals("alice: §4That player cannot be found.\n", run("alice /tpa carol"));
        assertEquals("alice: §4That player cannot be found.\n", run("alice /tpahere carol"));
    }

    @Test
    void tpdenyRemovesTheRequestAndTellsTheSender() {
        run("join alice", "join bob", "join carol", "alice /tpa bob", "carol /tpahere bob");
        // With two pending, a bare /tpdeny takes alice's, the one sent first, and tells its
        // sender.
        assertEquals("bob: §6Request denied.\nalice: §6bob has denied your teleport request.\n", run("bob /tpdeny"));
        assertEquals("bob: §6Request denied.\ncarol: §6bob has denied your teleport request.\n", run("bob /tpdeny carol"));
        assertEquals("bob: You do not have any active requests!\n", run("bob /tpdeny"));
    }

    @Test
    void tprequestsListsIncomingAndOutgoing() {
        run("join alice", "join bob", "join carol", "alice /tpa bob", "bob /tpahere carol");
        // bob sees one incoming and one outgoing request; carol sees only the /tpahere aimed at
        // her.
        assertEquals("bob: §6Current Teleport Requests:\nbob: §6alice would like to teleport to you.\n"
                + "bob: §6You requested carol to teleport to you.\n", run("bob /tprequests"));
        assertEquals("carol: §6Current Teleport Requests:\ncarol: §6bob would like you to teleport to them.\n", run("carol /tprequests"));
        assertEquals("dave: §4You have no active incoming or outgoing requests.\n", run("join dave", "dave /tprequests"));
    }

    @Test
    void requestsExpireAfterTheTimeout() throws Exception {
        // A one-second timeout keeps the wait short.
        restartWithConfig("tptimeout: 1\n");
        run("join alice", "join bob", "alice /tpa bob");
        String expired = "alice: §6Your teleport request to bob has expired.\nbob: §6The teleport request from alice has expired.\n";
        // Expiry comes from a timer rather than from run, so the whole buffer is polled: up to 100
        // checks 100 ms apart, about 10 seconds.
        for (int i = 0; i < 100 && !output.toString(UTF_8).contains(expired); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.toString(UTF_8).contains(expired));
        // Once expired, the request is gone for bob too.
        assertEquals("bob: You do not have any active requests!\n", run("bob /tpaccept"));
    }

    @Test
    void backReturnsToWhereThePlayerWas() {
        assertEquals("alice: §4There was nowhere to teleport you back to!\n", run("join alice", "alice /back"));
        // /back after /home returns alice to 1 1 1, where she stood before the teleport.
        run("alice /sethome", "move alice 1 1 1", "alice /home", "alice /back");
        assertEquals(spot(1, 1, 1), at("alice"));
        run("op alice", "alice /setwarp w", "move alice 2 2 2", "alice /warp w", "alice /back");
        assertEquals(spot(2, 2, 2), at("alice"));
        // After the accepted /tpa, /back returns to 2 2 2 rather than to bob's spot.
        run("join bob", "alice /tpa bob", "bob /tpaccept", "alice /back");
        assertEquals(spot(2, 2, 2), at("alice"));
    }

    @Test
    void tabCompletionOffersOnlyMatchingNamesSorted() {
        // bob's "bz" home must not appear in alice's completions.
        run("join alice", "join bob", "join carol", "op alice", "alice /sethome bravo", "alice /sethome beta", "alice /sethome alpha",
                "bob /sethome bz", "alice /setwarp west", "alice /setwarp wall", "alice /setwarp east", "carol /tpa alice", "bob /tpa alice");
        // "B" and "W" still match, so matching ignores case, and results come sorted. A bare
        // /tpaccept reaches the completer as one empty argument, so every requester is offered.
        String said = run("alice tab /home b", "alice tab /delhome B", "alice tab /warp w", "alice tab /delwarp W", "alice tab /tpaccept",
                "alice tab /tpdeny c");
        assertEquals("alice tab: [beta, bravo]\nalice tab: [beta, bravo]\nalice tab: [wall, west]\nalice tab: [wall, west]\n"
                + "alice tab: [bob, carol]\nalice tab: [carol]\n", said);
    }

    @Test
    void permissionsAndSendersAreChecked() {
        assertEquals("bob: §4You do not have permission to run this command.\n", run("join bob", "bob /setwarp w"));
        // The console has every permission but is not a player: /home refuses it, while /warps
        // answers.
        assertEquals("CONSOLE: §4This command can only be run by a player.\n", run("/home"));
        assertEquals("CONSOLE: §6Warps:\nCONSOLE: §6[]\n", run("/warps"));
    }

    @Test
    void theHomeLimitCountsEachPlayerAndMinusOneLiftsIt() throws Exception {
        // With a limit of 1, alice's second home is refused while bob can still set his first.
        restartWithConfig("homes: 1\n");
        run("join alice", "alice /sethome");
        assertEquals("alice: §4You have 1 homes. The max is 1.\nalice: /sethome [name]\n", run("alice /sethome x"));
        assertEquals("bob: §6Home Set.\n", run("join bob", "bob /sethome"));
        // -1 lifts the limit, so alice, already at one home, can add another.
        restartWithConfig("homes: -1\n");
        assertEquals("alice: §6Home Set.\n", run("join alice", "alice /sethome x"));
    }

    @Test
    void wrongArgumentCountsShowTheUsage() {
        run("join alice", "op alice");
        // Each line has a wrong argument count for its command.
        String[] lines = {"/sethome a b", "/delhome a b", "/setwarp", "/delwarp", "/warp", "/tpa", "/tpahere", "/tpaccept a b", "/tpdeny a b"};
        for (String line : lines) {
            String said = run("alice " + line);
            // The usage must follow another printed line and begin with the command word and a
            // space.
            assertTrue(said.contains("\nalice: " + line.split(" ")[0] + " "), said);
        }
    }

    @Test
    void requestsFollowTheirRules() {
        run("join alice", "join bob", "join carol", "alice /tpa bob");
        // A second /tpa to the same target while one is pending is refused.
        assertEquals("alice: §4You already sent a request to bob!\n", run("alice /tpa bob"));
        assertEquals("bob: §4There were no requests from that player.\n", run("bob /tpaccept carol"));
        // A bare /tpaccept from alice, who has no incoming requests, is refused.
        assertEquals("alice: §4That player could not be found or you do not any active requests.\n", run("alice /tpaccept"));
    }
}
