// Stand-in for the Bukkit server API: the server console, which has every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender
{
	public final List<String> received = new ArrayList<>(); // Every line shown to the console, as printed.

	@Override
	public void sendMessage(String message)
	{
		String line = "[console] " + message;
		System.out.println(line);
		received.add(line);
	}

	@Override
	public boolean hasPermission(String name)
	{
		return true;
	}

	@Override
	public String getName()
	{
		return "CONSOLE";
	}
}
