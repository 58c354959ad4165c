/*
 * Runs the plug-in inside the stub console and checks what it prints: each test starts a server in
 * a temporary folder, joins alice as an op in world and bob in world_nether, then sends console
 * lines through run and inspects the captured standard output. run returns only the text its own
 * lines added, and count tallies the lines that begin with a prefix such as "[alice] title: ". A
 * change that edit makes to config.yml is expected to matter only after an op runs "pvptimes
 * reload".
 */
package mr.therexs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class PvPTimesTest
{
  private static final PrintStream STDOUT = System.out;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  @TempDir
  File dir;
  private Path config;
  private Console console;
  private String enabling;

  @BeforeEach
  void start() throws Exception {
    // Redirected before the Console is built, so the messages printed while the plug-in enables
    // are captured too.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    console = new Console(dir);
    config = dir.toPath().resolve("plugins/PvPTimes/config.yml");
    enabling = out.toString("UTF-8");
    run("join alice world op", "join bob world_nether");
  }

  @AfterEach
  void restore() {
    System.setOut(STDOUT);
  }

  private String run(String... lines) throws Exception {
    String before = out.toString("UTF-8");
    for (String line : lines) {
      console.run(line);
    }
    // out only grows, so the text these lines printed is whatever follows its earlier length.
    return out.toString("UTF-8").substring(before.length());
  }

  private static long count(String output, String start) {
    return Arrays.stream(output.split("\n")).filter(line -> line.startsWith(start)).count();
  }

  /** Edits the data folder's config.yml as an admin would. */
  private void edit(String from, String to) throws Exception {
    // Replaces every occurrence of from, not just the first one.
    Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
  }

  private String night() throws Exception {
    // 13699 plus two ticks gives 13700, then 13701, and runs the scheduler twice on the way.
    return run("time world 13699", "tick 2");
  }

  @Test
  void enableWritesBundledDefaultsAndGreetsTheConsole() throws Exception {
    Yaml yaml = new Yaml();
    // Compares parsed YAML, so the layout and key order of the written file do not matter.
    assertEquals((Object) yaml.load(getClass().getResourceAsStream("/config.yml")), yaml.load(new String(Files.readAllBytes(config), "UTF-8")));
    assertTrue(enabling.startsWith("[console] "));
  }

  @Test
  void nightAndDayAreAnnouncedOnceToEveryOnlinePlayer() throws Exception {
    // From 13690, twenty ticks reach 13710; from 23990, they wrap past 23999 to 0 and end at 10.
    for (String[] change : new String[][] {{"13690", "§9Night", "§cNight falls"}, {"23990", "§eDay", "§aThe sun rises"}}) {
      String output = run("time world " + change[0], "tick 20");
      for (String player : new String[] {"[alice] ", "[bob] "}) {
        assertEquals(1, count(output, player + "title: " + change[1] + " (ticks: 10 in, 100 stay, 20 out)"));
        assertEquals(1, count(output, player + "subtitle: "));
        assertEquals(1, count(output, player + "chat: §8[§6PvPTimes§8]§f " + change[2]));
        assertEquals(1, count(output, player + "sound: "));
      }
    }
    // Lists a name that no world has, and world_nether, ahead of world.
    edit("- world\n", "- nowhere\n- world_nether\n- world\n");
    run("as alice pvptimes reload");
    // alice stands in world, yet she is expected to get a title for the nether's nightfall.
    assertEquals(1, count(run("time world_nether 13699", "tick 20"), "[alice] title: "));
  }

  @Test
  void playersCannotHitEachOtherByDayInAListedWorld() throws Exception {
    run("join carol world");
    assertEquals("hit alice carol: cancelled\n", run("hit alice carol"));
    assertEquals("hit alice carol: not cancelled\n", run("time world 14000", "hit alice carol"));
  }

  @Test
  void commandRepliesAndReloadsForAnOpOnly() throws Exception {
    assertTrue(run("pvptimes").startsWith("[console] "));
    String reply = run("as bob pvptimes");
    assertTrue(reply.startsWith("[bob] chat: ") && reply.endsWith("\n[bob] chat: /pvptimes [reload]\n"), reply);
    edit("Night falls", "Dark");
    // bob is not an op, so this reload should change nothing, as the next check shows.
    run("as bob pvptimes reload");
    assertEquals(1, count(night(), "[alice] chat: §8[§6PvPTimes§8]§f §cNight falls"));
    // Moving world back to 0 and ticking once lets the scheduler see day before night() crosses
    // 13700 again.
    run("as alice pvptimes reload", "time world 0", "tick");
    assertEquals(1, count(night(), "[alice] chat: §8[§6PvPTimes§8]§f §cDark"));
  }

  @Test
  void disableGreetsTheConsole() throws Exception {
    assertTrue(run("stop").startsWith("[console] "));
  }

  @Test
  void nothingIsAnnouncedWhenTheMasterSwitchIsOff() throws Exception {
    edit("PvPTimes: true", "PvPTimes: false");
    run("as alice pvptimes reload");
    assertEquals("", night());
  }

  @Test
  void titlesAndChatLinesFollowTheirSwitches() throws Exception {
    edit("MessageTitleSubTitle: true", "MessageTitleSubTitle: false");
    edit("MessageDayNight: true", "MessageDayNight: false");
    run("as alice pvptimes reload");
    String output = night();
    assertEquals(0, count(output, "[alice] title: ") + count(output, "[alice] subtitle: ") + count(output, "[alice] chat: "));
    assertEquals(1, count(output, "[alice] sound: "));
  }

  @Test
  void unlistedWorldsAndOtherVictimsAreLeftAlone() throws Exception {
    run("join dave world_nether");
    assertEquals("", run("time world_nether 13699", "tick 2"));
    assertEquals("hit bob dave: not cancelled\n", run("hit bob dave"));
    // The damager is alice, first in the join-ordered player map; the victim is a zombie in world
    // by day.
    EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(Bukkit.getOnlinePlayers().iterator().next(), new Entity(Bukkit.getServer().getWorld("world"), EntityType.ZOMBIE));
    Bukkit.getServer().getPluginManager().callEvent(hit);
    assertFalse(hit.isCancelled());
  }

  @Test
  void dayEndsAt13700ForAnnouncementsAndAfterItForPvP() throws Exception {
    run("join carol world");
    assertEquals("", run("time world 13698", "tick"));
    // This tick reaches 13700, and carol gets four lines: a title, a subtitle, a chat line and a
    // sound.
    assertEquals(4, count(run("tick"), "[carol] "));
    // Reaching 13700 a second time in a row announces nothing more.
    assertEquals("", run("time world 13699", "tick"));
    // Yet 13700 still counts as day for PvP; only 13701 lets hits through.
    assertEquals("hit alice carol: cancelled\n", run("time world 13700", "hit alice carol"));
    assertEquals("hit alice carol: not cancelled\n", run("time world 13701", "hit alice carol"));
  }
}
