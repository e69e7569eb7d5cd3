// Stand-in for Bukkit's ChatColor: the two colours the plug-in names, and its two helpers.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Just two colours; Bukkit's ChatColor holds every colour and format.
	 */
	RED, GREEN;

	@Override
	public String toString()
	{
		return net.md_5.bungee.api.ChatColor.valueOf( name() ).toString();
	}

	public static String translateAlternateColorCodes( char altColorChar, String textToTranslate )
	{
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes( altColorChar, textToTranslate );
	}

	// The colour and format codes in force at the end of input: a colour or reset ends the formats before it.
	public static String getLastColors( String input )
	{
		String result = "";

		for ( int i = 0; i < input.length() - 1; i++ )
		{
			if ( input.charAt( i ) == '\u00a7' )
			{
				char code = Character.toLowerCase( input.charAt( i + 1 ) );

				if ( "0123456789abcdefr".indexOf( code ) >= 0 )
				{
					result = "";
				}

				if ( "0123456789abcdefklmno".indexOf( code ) >= 0 )
				{
					result += "\u00a7" + code;
				}
			}
		}

		return result;
	}
}
