/*
 * Handles the stafflist command and its subcommands. With no arguments it shows the staff list by
 * delegating to CommandStaff, reload rereads the plugin config, and hide toggles whether the
 * sender or a named online player appears in that list. Hidden state lives in CommandStaff's list,
 * not here, so a config reload leaves it untouched.
 */
package com.elvivia.advancedstaff.commands;

import com.elvivia.advancedstaff.AdvancedStaff;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandReload implements CommandExecutor
{
	private static CommandReload instance;

	public static CommandReload getInstance()
	{
		if ( instance == null )
		{
			instance = new CommandReload();
		}

		return instance;
	}

	@Override
	public boolean onCommand( CommandSender sender, Command command, String label, String[] args )
	{
		// The same command and label are passed on, so the staff list's own player and permission
		// checks still apply.
		if ( args.length == 0 )
		{
			CommandStaff.getInstance().onCommand( sender, command, label, args );

			return true;
		}

		if ( args.length == 1 && args[ 0 ].equalsIgnoreCase( "reload" ) )
		{
			// Only players are permission-checked here, so the console can always reload.
			if ( sender instanceof Player && !sender.hasPermission( "stafflist.reload" ) )
			{
				sender.sendMessage(
						ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString( "no_permission" ) ) );

				return true;
			}

			// Later getString calls, including reload_complete just below, read the freshly loaded
			// values.
			AdvancedStaff.getPlugin().reloadConfig();

			sender.sendMessage( ChatColor.translateAlternateColorCodes( '&',
					AdvancedStaff.getPlugin().getConfig().getString( "reload_complete" ) ) );

			return true;
		}

		if ( args.length >= 1 && args[ 0 ].equalsIgnoreCase( "hide" ) )
		{
			if ( args.length == 1 )
			{
				// Hiding yourself needs a player UUID, so the console is refused.
				if ( !( sender instanceof Player ) )
				{
					sender.sendMessage( ChatColor.RED + "only players can use this command" );

					return true;
				}

				if ( !sender.hasPermission( "stafflist.hide" ) )
				{
					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&',
							AdvancedStaff.getPlugin().getConfig().getString( "no_permission" ) ) );

					return true;
				}

				if ( toggleHiden( (Player) sender ) )
				{
					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"hide_message",
							"&ayou are hiden from the staff list" ) ) );
				}
				else
				{
					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"unhide_message",
							"&ayou are not hiden from the staff list" ) ) );
				}

				return true;
			}

			if ( args.length == 2 )
			{
				// As with reload, the console skips the permission check for hiding other players.
				if ( sender instanceof Player && !sender.hasPermission( "stafflist.hide.others" ) )
				{
					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&',
							AdvancedStaff.getPlugin().getConfig().getString( "no_permission" ) ) );

					return true;
				}

				Player player = AdvancedStaff.getPlugin().getServer().getPlayer( args[ 1 ] );

				if ( player == null )
				{
					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&',
							AdvancedStaff.getPlugin().getConfig().getString( "player_not_fond_message", "&c{player} is not online" )
									.replaceAll( "\\{player\\}", args[ 1 ] ) ) );

					return true;
				}

				// Both sides are told the new state: the target through the hide or unhide
				// message, and the sender through the other-player variant with {player} filled
				// in.
				if ( toggleHiden( player ) )
				{
					player.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"hide_message",
							"&ayou are hiden from the staff list" ) ) );

					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"hide_otuer_message",
							"&a{player} is hiden from the staff list" ).replaceAll( "\\{player\\}", player.getName() ) ) );
				}
				else
				{
					player.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"unhide_message",
							"&ayou are not hiden from the staff list" ) ) );

					sender.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString(
							"unhide_otuer_message",
							"&a{player} is not hiden from the staff list" ).replaceAll( "\\{player\\}", player.getName() ) ) );
				}

				return true;
			}
		}

		// Any other shape, such as an unknown word or hide followed by more than one name, returns
		// false so Bukkit prints the usage.
		return false;
	}

	/**
	 * Flips the player's entry in CommandStaff's hidden list and returns true when the player is
	 * now hidden, false when no longer hidden; checking before adding keeps the list free of
	 * duplicates.
	 */
	private boolean toggleHiden( Player player )
	{
		CommandStaff commandStaff = CommandStaff.getInstance();

		if ( commandStaff.isHiden( player.getUniqueId() ) )
		{
			commandStaff.removeHideUser( player.getUniqueId() );
			return false;
		}
		else
		{
			commandStaff.addHideUser( player.getUniqueId() );
			return true;
		}
	}
}
