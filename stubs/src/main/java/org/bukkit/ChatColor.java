// Stand-in for the Bukkit server API: colour codes.
package org.bukkit;

public final class ChatColor
{
	/** Turns each altColorChar that comes before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		char[] chars = textToTranslate.toCharArray();
		for(int i = 0; i + 1 < chars.length; i++)
		{
			char code = Character.toLowerCase(chars[i + 1]);
			if(chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(code) >= 0)
			{
				chars[i] = '\u00A7';
				chars[i + 1] = code;
			}
		}
		return new String(chars);
	}
}
