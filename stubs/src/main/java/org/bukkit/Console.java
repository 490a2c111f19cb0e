// Stand-in for the Bukkit server's console: loads the plug-in, runs 20 ticks a second and takes typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Console
{
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.loadPlugin(new File("plugins"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in)))
			{
				for(String line; (line = in.readLine()) != null; )
					lines.add(line);
			}
			catch(IOException ignored)
			{
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while(true)
		{
			for(String line; (line = lines.poll()) != null; )
			{
				if(line.trim().equals("stop"))
					return;
				try
				{
					type(server, line);
				}
				catch(Exception e)
				{
					server.getConsoleSender().sendMessage("Error: " + e);
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}

	/** Does what one typed line says: join NAME [PERMISSION...], NAME|console afly ARGS..., NAME flies, NAME hits TARGET. */
	public static void type(Server server, String line) throws Exception
	{
		String[] words = line.trim().split("\\s+");
		if(words.length < 2)
			return;
		if(words[0].equals("join"))
		{
			server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		Player player = server.getPlayerExact(words[0]);
		if(words[0].equals("console"))
			server.dispatchCommand(server.getConsoleSender(), line.trim().substring(words[0].length()));
		else if(player == null)
			server.getConsoleSender().sendMessage("No player " + words[0] + " is online.");
		else if(words[1].equals("flies"))
			player.setFlying(player.getAllowFlight());
		else if(words[1].equals("hits") && words.length == 3)
		{
			Player target = server.getPlayerExact(words[2]);
			Entity entity = target != null ? target : words[2].equals("mob") ? new Mob() : new Entity();
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, entity);
			server.getPluginManager().callEvent(event);
			server.getConsoleSender().sendMessage(event.isCancelled() ? "Hit cancelled." : "Hit not cancelled.");
		}
		else
			server.dispatchCommand(player, line.trim().substring(words[0].length()));
	}
}
