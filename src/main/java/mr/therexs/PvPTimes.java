/*
 * Runs a day/night PvP cycle for worlds named in the plugin config, and adds an ender pearl rule
 * and a reload command. A task started in onEnable checks each world in the "Add-World" list every
 * tick. The shared nightWorlds set makes that task act only when a world crosses the 13700 time
 * mark. Each crossing calls Day or Night, which set one game rule on the worlds of a second config
 * list, and then announces the change to players. OnPvP uses that second list and the same mark to
 * cancel player-on-player damage by day, while config keys, permission names and some fixed texts
 * are held as byte arrays that decryptString turns into strings when they are used.
 */
package mr.therexs;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PvPTimes
  extends JavaPlugin
  implements Listener
{
  /**
   * The listed worlds where night has already been announced, so each world keeps its own state. It
   * starts empty, so a world that is at night when the server starts is announced on the first tick.
   */
  public Set<String> nightWorlds = new HashSet<String>();
  
  /**
   * The event handlers below fire only after the registration here; the polling task is scheduled
   * with delay 1 and period 1, so it runs on the main thread once every tick.
   */
  public void onEnable()
  {
    ConsoleCommandSender sender = Bukkit.getConsoleSender();
      // Prints a fixed startup text to the console, with & colour codes converted for display.
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
         decryptString(new byte[] {
          0, 0, 0, 55, 22, 97, -82, 113, -121, 112, 24, 38, -39, -123, -35, 90, 
      -56, 9, -15, 125, 125, 82, 82, 2, -24, 46, -46, 41, -42, -117, -45, 49, 
      -90, 10, 58, 11, -45, -82, -126, 86, 17, -114, -7, -67, -117, -93, 60, 
      115, -88, 32, 31, -112, 125, -126, 116, 73, -82, 83, 102, 28 })));
    
    Bukkit.getServer().getPluginManager().registerEvents(this, this);
    // copyDefaults followed by saveConfig writes any default keys from the plugin jar's config.yml
    // into the data folder's copy, keeping values already set there.
    getConfig().options().copyDefaults(true);
    saveConfig();
    Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
    {
      public void run()
      {
        // The master switch is read on every tick, so a config reload takes effect without a
        // restart.
        if(getConfig().getBoolean("PvPTimes"))
        {
        for (String worldName : getConfig().getStringList("Add-World"))
        {
          // A missing world is skipped; the worlds after it in the list are still checked.
          if (getServer().getWorld(worldName) == null) {
            continue;
          }
          // A world counts as day for time 0 to 13699 and as night from 13700 up, and the set
          // check lets each branch fire once per crossing. Example: at 13699 with the world absent
          // from the set nothing happens; at 13700 the night branch adds it and announces; when
          // time wraps to 0 this branch removes it and announces day.
          if ((PvPTimes.this.nightWorlds.contains(worldName)) && (getServer().getWorld(worldName).getTime() >= 0L) && (getServer().getWorld(worldName).getTime() < 13700L))
          {
            PvPTimes.this.nightWorlds.remove(worldName);
            // Day runs once for each world that crosses, and it updates every world in its own
            // list, not only worldName.
            PvPTimes.this.Day();
            // Every online player is told, whichever world they are in.
            for (Player player : Bukkit.getOnlinePlayers())
            {
              if (getConfig().getBoolean("MessageTitleSubTitle"))
              {
                TheRexsTitleAPI.Title(player, ChatColor.translateAlternateColorCodes('&', getConfig().getString("TitleDay")), getConfig().getInt("SecondDisplayTitleSubTitle"));
                TheRexsTitleAPI.SubTitle(player, ChatColor.translateAlternateColorCodes('&', getConfig().getString("SubTitleDay")), getConfig().getInt("SecondDisplayTitleSubTitle"));
              }
              if (getConfig().getBoolean("MessageDayNight")) {
                 player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") + "&f " + getConfig().getString("Message.Day")));
              }
              // Sound.valueOf throws IllegalArgumentException when SoundDay is not a Sound
              // constant name, which ends this run of the task before the remaining players and
              // worlds are handled.
              player.playSound(player.getLocation(), Sound.valueOf(getConfig().getString("SoundDay")), 1.0F, 3.0F);
            }
          }
          else if ((!PvPTimes.this.nightWorlds.contains(worldName)) && (getServer().getWorld(worldName).getTime() >= 13700L))
          {
            // The set is updated before any announcement, so an exception while messaging players
            // does not make this branch fire again on the next tick.
            PvPTimes.this.nightWorlds.add(worldName);
            PvPTimes.this.Night();
            for (Player player : Bukkit.getOnlinePlayers())
            {
              if (getConfig().getBoolean("MessageTitleSubTitle"))
              {
                TheRexsTitleAPI.Title(player, ChatColor.translateAlternateColorCodes('&', getConfig().getString("TitleNight")), getConfig().getInt("SecondDisplayTitleSubTitle"));
                TheRexsTitleAPI.SubTitle(player, ChatColor.translateAlternateColorCodes('&', getConfig().getString("SubTitleNight")), getConfig().getInt("SecondDisplayTitleSubTitle"));
              }
              if (getConfig().getBoolean("MessageDayNight"))
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") + "&f " + getConfig().getString("Message.Night")));
              player.playSound(player.getLocation(), Sound.valueOf(getConfig().getString("SoundNight")), 3.0F, 5.2F);
            }
          }
        }
        }
      }
    }, 1L, 1L);
  }
  
  /**
   * Prints a fixed shutdown text to the console, the counterpart of the startup text in onEnable.
   */
  public void onDisable() {
      ConsoleCommandSender sender = Bukkit.getConsoleSender();
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          decryptString(new byte[] {
           0, 0, 0, 61, 22, 97, -82, 113, -121, 112, 24, 38, -39, -123, -35, 90, 
           -56, 9, -15, 125, -68, 113, -35, 87, 42, 26, -65, 94, 9, -83, -117, 
           14, -7, 76, -23, 32, 20, -98, -117, -104, 1, -125, -2, 71, 108, 110, 
           -113, -82, -85, 7, -21, -43, -75, 99, 87, 102, 11, 79, -11, 121, 56, 
           54, 47, -126, -94, -93, 10, -42 })));
  }
  
  /**
   * While a config switch is on, cancels ender pearl teleports for players who lack a permission,
   * and replaces the thrown pearl by dropping a new one where the player stands. An optional title
   * and subtitle and an optional chat message follow, each behind its own config switch.
   */
  @EventHandler
  public void AntiEnderTelePorts(PlayerTeleportEvent event)
  {
    Player player = event.getPlayer();
    FileConfiguration config = getConfig();
    if (config.getBoolean(decryptString(new byte[] {0, 0, 0, 13, 41, 107,
                86, 47, 118, 66, -26, -63, -37, -99, -111, 95, -55, -18, 
                -90, 106})))
    {
      if (!player.hasPermission(decryptString(new byte[] {0, 0, 0, 14, 40,
              36, 105, 116, 76, -2, -36, -72, -64, -90, 97, 36, 76, -30, 
              86, 27})))
      {
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL)
        {
          event.setCancelled(true);
          player.getWorld().dropItem(player.getLocation(), new ItemStack(Material.ENDER_PEARL));
          // Title and subtitle read their duration from the same config key, given by identical
          // byte arrays.
          if (config.getBoolean(decryptString(new byte[] {0, 0, 0,
                22, -101, 6, 75, -100, 58, -6, 48, -114, 46, -61,
                12, -108, -103, 52, 75, 106, 12, 22, 91, 45, 54,
                15, -36, -2})))
          {
            TheRexsTitleAPI.Title(player, ChatColor.translateAlternateColorCodes('&', config.getString(decryptString(new byte[] {0, 0, 0,
                  15, 99, 110, -104, 73, 63, -91, 55, 116, -8, -14, 114, 108, -9,
                  67, -14, 85}))), config.getInt(decryptString(new byte[] {0, 0, 0,
                26, -88, -39, -34, 57, 73, -106, -122, -17, -56, 68, -6, 112, 59, 
                -15, -44, -37, -13, -87, -125, 22, 32, -118, 47, 100, -117, -110, 
                -94, 56, -119, -122, 96, 14})));
           TheRexsTitleAPI.SubTitle(player, ChatColor.translateAlternateColorCodes('&', config.getString(decryptString(new byte[] {0, 0, 0,
                 18, 34, -115, 123, 126, 18, 91, 127, -96, 40, 36, 105, 116, 76, -2,
                 -36, -72, 88, 28, -118, 116, 79, -40, 32, 124})
             )), config.getInt(decryptString(new byte[] {0, 0, 0,
                 26, -88, -39, -34, 57, 73, -106, -122, -17, -56, 68, -6, 112, 59, 
                 -15, -44, -37, -13, -87, -125, 22, 32, -118, 47, 100, -117, -110, 
                 -94, 56, -119, -122, 96, 14})));
          }
          if (config.getBoolean(decryptString(new byte[] {0, 0, 0, 12, 98,
                10, 32, -2, -121, 40, 56, 74, -54, -113, 12, 17, 16, 66, 79, 112})))
          {
            // Built like onCommand's replies: a prefix string from config, a fixed separator, then
            // a message string from config.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',  config.getString(decryptString(new byte[] {0, 0, 0,
                6, -91, -60, 91, 74, 1, 120, 77, 94}))
              + decryptString(new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7})
              + config.getString(decryptString(new byte[] {0, 0, 0,
                  21, -67, -54, -84, -101, -20, 61, 10, 88, 41, 107, 86, 47, 118, 66,
                  -26, -63, -37, -99, -111, 95, -55, -18, -90, 106}))));
          }
        }
      }
    }
  }
  
  /**
   * Damage is cancelled only when a player hits a player who stands in a world of the list that
   * Day and Night also use, while that world's time is at most 13700. Example: a hit at time 6000
   * is cancelled, and one at 15000 goes through.
   */
  @EventHandler
  public void OnPvP(EntityDamageByEntityEvent event)
  {
    // Only direct hits count, because for an arrow the damager is the arrow entity, not the player
    // who shot it.
    if ((event.getDamager() instanceof Player))
    {
      FileConfiguration config = getConfig();
      // The world checked is the victim's, not the attacker's.
      if ((config.getStringList(decryptString(new byte[] {0, 0, 0,
                9, 16, 73, -18, -86, -55, 59, -3, 80, 86, 61, 
                -55, 22, -69, 40, 75, -73}))
          .contains(event.getEntity().getWorld().getName()) 
           && event.getEntityType() == EntityType.PLAYER) 
         && (event.getEntity().getWorld().getTime() <= 13700L)) {
        event.setCancelled(true);
      }
    }
  }
  
  /**
   * Sets one game rule on every loaded world named in the configured list, using a value from
   * config; the list is read again for each world.
   */
  public void Day()
  {
    
    for (World world : Bukkit.getWorlds())
    {
      if (getConfig().getStringList(decryptString(new byte[] {0, 0, 0,
              9, 16, 73, -18, -86, -55, 59, -3, 80, 86, 61, 
              -55, 22, -69, 40, 75, -73}))
        .contains(world.getName()))
      {
        // The rule name comes from the same byte array in Day and Night, so both change the same
        // rule.
        world.setGameRuleValue(decryptString(new byte[] {0, 0, 0,
                13, -4, -66, 53, -18, -92, 91, -75, -119, -52, 
                -19, -6, 34, -24, -105, -7, 82}), getConfig().getString(decryptString(new byte[] {0, 0, 0,
                    7, 88, -25, 88, 95, 126, 45, 123, 81})));
      }
    }
  }
  
  /**
   * Counterpart of Day, using the same list and rule name but a different config key for the
   * value.
   */
  public void Night()
  {
    
    for (World world : Bukkit.getWorlds())
    {
      
      if (getConfig().getStringList(decryptString(new byte[] {0, 0, 0,
              9, 16, 73, -18, -86, -55, 59, -3, 80, 86, 61, 
              -55, 22, -69, 40, 75, -73}))
        .contains(world.getName()))
      {
        world.setGameRuleValue(decryptString(new byte[] {0, 0, 0,
                13, -4, -66, 53, -18, -92, 91, -75, -119, -52, 
                -19, -6, 34, -24, -105, -7, 82}), getConfig().getString(decryptString(new byte[] {0, 0, 0,
                    9, 43, -94, 95, 124, 22, 16, 65, -101, 35, -81, -78, 52, -123, 57, 68, -50})));
      }
    }
  }

  /**
   * For a player, a matching first argument plus the permission reloads the config and sends a
   * reply, and no arguments sends a different reply from config. Console and other non-player
   * senders fail the Player check and get a fixed reply and true.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // getCommand returns null for a name that plugin.yml does not declare, and the call on it
    // would then throw here.
    getCommand(decryptString(new byte[] {0, 0, 0, 8, -126, 24, -127, -18, -47, 7, 98, -44})).setExecutor(this);
    // The label is compared with the command name without regard to case, so a player using an
    // alias label skips this block and reaches return false.
    if ((label.equalsIgnoreCase(decryptString(new byte[] {0, 0, 0, 8, -126, 24, -127, -18, -47, 7, 98, -44}))) && ((sender instanceof Player))) {
      // A player whose first argument does not match gets no reply here and also reaches return
      // false.
      if (args.length >= 1) {
        if (args[0].equalsIgnoreCase(decryptString(new byte[] {0, 0, 0, 6, -76, 43, -46, 52, 97, -60, 19, 95}))) {
          if (sender.hasPermission(decryptString(new byte[] {0, 0, 0, 15, -126, 24, -127, -18, -47, 7, 98, -44, 63, -89, 73, 4, -95, -100, 100, 67})))
          {
            // reloadConfig rereads config.yml from disk and saveConfig writes the loaded values
            // back; the polling task reads getConfig on each tick, so it uses the new values.
            reloadConfig();
            saveConfig();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(decryptString(new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94})) + decryptString(new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7}) + getConfig().getString(decryptString(new byte[] {0, 0, 0, 24, -67, -54, -84, -101, -20, 61, 10, 88, 117, -65, 98, 85, -41, 81, 118, -101, 61, -79, 77, -9, -47, 59, 31, 95}))));
            return true;
          } else {
            // After this reply the player falls through to return false, so Bukkit's usage text is
            // shown as well.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(decryptString(new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94})) + decryptString(new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7}) + getConfig().getString(decryptString(new byte[] {0, 0, 0, 20, -67, -54, -84, -101, -20, 61, 10, 88, -54, -106, -78, 126, -75, 34, -100, 58, 55, 28, 59, -109, -65, -10, 97, -57}))));
          }
        }
      } else {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(decryptString(new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94})) + decryptString(new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7}) + getConfig().getString(decryptString(new byte[] {0, 0, 0, 19, -67, -54, -84, -101, -20, 61, 10, 88, -83, 9, -100, 71, 44, -65, -85, -127, 29, -114, -9, -36, -71, 46, -16, 80}))));
      } 
    }
    if (!(sender instanceof Player)) {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(decryptString(new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94})) + decryptString(new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7}) + decryptString(new byte[] {0, 0, 0, 48, 109, 126, -37, 125, 57, 99, 122, 58, -75, -66, 23, -9, 91, -71, -91, 44, -29, 18, 22, -127, -13, -58, 48, -65, 31, -46, -4, 118, 24, -46, 124, -80, 3, -125, -45, 21, -19, -50, 50, -99, 108, 83, 101, -7, 15, -45, -37, -72}))); return true;
    }
    // Other player uses get false, which makes Bukkit also print the command's usage text.
    return false;
  }
  
  // Decrypts the packed words in pairs, leaving the length word at index 0 untouched
  static void decipherBlocks(int[] input)
  {
	    // Word 0 holds the plain length and is skipped; the words after it are taken in pairs, so
	    // the array must hold an odd number of words or the second read runs past the end.
	    int i = 1;
	    while (i < input.length) {
	        int y = input[(i++)];
	        int z = input[(i++)];
	        int limit = rounds;
	        int sum = initialSum;
	        // Each pair gets rounds iterations, with sum starting at initialSum and dropping by
	        // delta after each one.
	        do
	        {
	          // In each round z is undone before y; key words 2 and 3 go with z and words 0 and 1
	          // with y. Because + binds tighter than ^, (y << 4) + key[2] is computed before the
	          // xor.
	          z -= ((y << 4) + key[2] ^ y) + (sum ^ y >>> 5) + key[3];
	          y -= ((z << 4) + key[0] ^ z) + (sum ^ z >>> 5) + key[1];
	          
	          sum -= delta;
	        } while (--limit > 0);
	        // The result is written back in place, so input holds plain words afterwards.
	        input[(i - 2)] = y;
	        
	        input[(i - 1)] = z;
	      }
	    }
  
  /**
   * data.length must be a multiple of four, or packBytes writes past the end of the int array.
   */
  public static String decryptString(byte[] data) {
	    // The key is built on the first call and reused by every later call.
	    if (key == null) {
	      initKey();
	    }
	    int[] integers = new int[data.length / 4];
	    packBytes(data, integers, 0);
	    decipherBlocks(integers);
	    // the first word holds the length of the plain text
	    byte[] baStrings = intsToBytes(integers, 1, integers[0]);
	    // new String decodes the kept bytes with the platform's default charset.
	    return new String(baStrings);
	  }
  
  // Packs bytes big-endian into ints starting at dest[off]
  static void packBytes(byte[] bytes, int[] dest, int off) {
	    // Each byte is ORed into the current word at shift 24, 16, 8 and then 0, and after the
	    // fourth byte the next word is started. Example: bytes 0x12, 0x34, 0x56, 0x78 give the
	    // word 0x12345678.
	    int shiftPosition = 24;
	    int i = 0;
	    dest[off] = 0;
	    
	    for (int len = bytes.length; i < len; i++) {
	      // & 0xFF stops a negative byte from sign-extending over the higher bytes of the word.
	      dest[off] |= (bytes[i] & 0xFF) << shiftPosition;
	      if (shiftPosition == 0) {
	        shiftPosition = 24;
	        off++;
	        // The bounds check stops the last byte of the input from clearing a word past the end
	        // of dest.
	        if (off < dest.length) {
	          dest[off] = 0;
	        }
	      } else {
	        shiftPosition -= 8;
	      }
	    }
	  }

	  /**
	   * Returns 16 bytes: the eight bytes of v from most to least significant, then eight more
	   * read at shifts 60, 52 and so on down to 4, each straddling two of the first eight bytes.
	   * Because >> is arithmetic, the byte taken at shift 60 from a negative v has its high four
	   * bits filled with sign bits.
	   */
	  public static byte[] longToBytes(long v)
	  {
	    return new byte[] { (byte)(v >> 56 & 0xFF), (byte)(v >> 48 & 0xFF), (byte)(v >> 40 & 0xFF), (byte)(v >> 32 & 0xFF), (byte)(v >> 24 & 0xFF), (byte)(v >> 16 & 0xFF), (byte)(v >> 8 & 0xFF), (byte)(v >> 0 & 0xFF), (byte)(v >> 60 & 0xFF), (byte)(v >> 52 & 0xFF), (byte)(v >> 44 & 0xFF), (byte)(v >> 36 & 0xFF), (byte)(v >> 28 & 0xFF), (byte)(v >> 20 & 0xFF), (byte)(v >> 12 & 0xFF), (byte)(v >> 4 & 0xFF) };
	  }

  
  /**
   * Reads length bytes big-endian, starting at word offset and moving to the next word after every
   * fourth byte. Example: offset 1 and length 5 take all four bytes of data[1] and the top byte of
   * data[2].
   */
  static byte[] intsToBytes(int[] data, int offset, int length) {
    byte[] result = new byte[length];
    int counter = offset;
    int j = 0;
    for (int i = 0; i < result.length; i++) {
      result[i] = ((byte)(data[counter] >> 24 - 8 * j & 0xFF));
      j++;
      if (j == 4) {
        counter++;
        j = 0;
      }
    }
    return result;
  }
  /**
   * Equal to 32 times delta wrapped to 32 bits, so after the 32 rounds of decipherBlocks sum comes
   * down to exactly 0.
   */
  private static final int initialSum = -957401312; 
  /**
   * Null until initKey runs on decryptString's first call, after which it holds four 32-bit words.
   */
  private static int[] key; 
  private static final int rounds = 32; 
  private static final int delta = -1640531527;
  private static long keySeed() {
	    return 3224252174298243567L;
	  }
  
  // Builds the four key words little-endian from the seed bytes
  public static void initKey()
  {
    // Exactly 16 bytes are read, the length that longToBytes returns.
    byte[] tempKey = keySeedBytes();
    key = new int[4];
    int i = 0;
    int j = 0;
    while (i < 4) {
      // Bytes j to j+3 form one word with byte j lowest. Example: bytes 0x01, 0x02, 0x03, 0x04
      // give 0x04030201.
      key[i] = ((tempKey[j] & 0xFF | (tempKey[(j + 1)] & 0xFF) << 8 | (tempKey[(j + 2)] & 0xFF) << 16 | (tempKey[(j + 3)] & 0xFF) << 24));
      j += 4;
      i++;
    }
  }
  
  private static byte[] keySeedBytes()
  {
    return longToBytes(keySeed());
  }
}
