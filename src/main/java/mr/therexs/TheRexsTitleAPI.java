package mr.therexs;

import org.bukkit.entity.Player;

/**
 * Shows a text as a player's title or subtitle for a number of seconds.
 */
public class TheRexsTitleAPI
{
  public static void Title(Player player, String text, int seconds)
  {
    player.sendTitle(text, null, 10, seconds * 20, 20);
  }

  public static void SubTitle(Player player, String text, int seconds)
  {
    player.sendTitle(null, text, 10, seconds * 20, 20);
  }
}
