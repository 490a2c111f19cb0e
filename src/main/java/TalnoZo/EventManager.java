package TalnoZo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EventManager implements Listener
{
	/**
	 * Only direct player hits count: a projectile's damager is the projectile, not the player, so
	 * those hits are never cancelled.
	 */
	@EventHandler // Cancels the damage if a player with fly mode on hits a mob or another player.
	public void onPlayerHit(EntityDamageByEntityEvent e)
	{
		if(e.getDamager() instanceof Player)
		{
			Player playerDamager = ((Player) e.getDamager());
			// Mob covers living AI entities, so armor stands and item frames are not blocked.
			if(e.getEntity() instanceof Mob)
			{
				// Having fly mode allowed is enough; the player does not have to be in the air.
				if(playerDamager.getAllowFlight() && !playerDamager.hasPermission("talnozo.bypass.damageMob"))
				{
					e.setCancelled(true); // The mob hitted by the player's fly mode do not gets damage.
					playerDamager.sendMessage(getFixedMessage("messages_translation.mobHittedWithFly"));
				}
			}
			else if(e.getEntity() instanceof Player)
			{
				Player playerHitted = ((Player) e.getEntity());
				if(playerDamager.getAllowFlight() && !playerDamager.hasPermission("talnozo.bypass.damagePlayer")) // The damager has fly mode on and no bypass permission.
				{
					e.setCancelled(true); // The player do not gets damage.
					playerDamager.sendMessage(getFixedMessage("messages_translation.playerHittedWithFly"));
					playerHitted.sendMessage(getFixedMessage("messages_translation.hittedBySomeoneWithFly"));
				}
			}
		}
	}
	public String getFixedMessage(String configKey) // Get message from config and fix color codes.
	{
		// A missing key gives null here, which translateAlternateColorCodes rejects.
		return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString(configKey));
	}
}
