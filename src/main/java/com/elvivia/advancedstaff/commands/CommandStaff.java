/*
 * Shows the staff list and holds the players hidden from it. onCommand sends the configured header
 * lines, then one line per key under groups built from that group's format, whose {staff}
 * placeholder becomes the active, non-hidden members of the same-named PermissionsEx group, then
 * the footer lines. The private hidden list changes only through addHideUser and removeHideUser,
 * which the hide subcommand in CommandReload drives.
 */
package com.elvivia.advancedstaff.commands;

import com.elvivia.advancedstaff.AdvancedStaff;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class CommandStaff implements CommandExecutor
{
	private static CommandStaff instance;

	public static CommandStaff getInstance()
	{
		if ( instance == null )
		{
			instance = new CommandStaff();
		}

		return instance;
	}

	private ArrayList<UUID> hideUsers;

	public CommandStaff()
	{
		hideUsers = new ArrayList<UUID>();
	}

	public boolean isHiden( UUID user )
	{
		return hideUsers.contains( user );
	}

	/**
	 * Adds without a duplicate check; toggleHiden calls it only after isHiden returned false.
	 */
	public void addHideUser( UUID user )
	{
		hideUsers.add( user );
	}

	public void removeHideUser( UUID user )
	{
		if ( hideUsers.contains( user ) )
		{
			hideUsers.remove( user );
		}
	}

	@SuppressWarnings( "deprecation" )
	@Override
	public boolean onCommand( CommandSender sender, Command command, String label, String[] args )
	{
		if ( !( sender instanceof Player ) )
		{
			sender.sendMessage( ChatColor.RED + "this command can be ran only by player" );

			return true;
		}

		Player player = (Player) sender;

		if ( !player.hasPermission( "stafflist.use" ) )
		{
			sender.sendMessage( ChatColor.translateAlternateColorCodes( '&',
					AdvancedStaff.getPlugin().getConfig().getString( "no_permission" ) ) );

			return true;
		}

		for ( String line : AdvancedStaff.getPlugin().getConfig().getStringList( "header" ) )
		{
			// With a maximum of 20 and 3 online, a header line of {current_players}/{max_players}
			// becomes 3/20.
			player.sendMessage( ChatColor.translateAlternateColorCodes( '&',
					line.replaceAll( "\\{max_players\\}",
							Integer.toString( AdvancedStaff.getPlugin().getServer().getMaxPlayers() ) )
							.replaceAll( "\\{current_players\\}",
									Integer.toString( AdvancedStaff.getPlugin().getServer().getOnlinePlayers().size() ) ) ) );
		}

		for ( String group : AdvancedStaff.getPlugin().getConfig().getConfigurationSection( "groups" ).getKeys( false ) )
		{
			String formatStr = ChatColor.translateAlternateColorCodes( '&',
					AdvancedStaff.getPlugin().getConfig().getString( "groups." + group + ".format" ) );

			ComponentBuilder line = new ComponentBuilder( "" );

			if ( formatStr.contains( "{staff}" ) )
			{
				String splitedFormat[] = formatStr.split( "\\{staff\\}" );

				line.append( splitedFormat[ 0 ] );

				// The last color codes before the placeholder are put in front of each name and
				// comma, so names keep the color leading into them; a format of &7Admins: {staff}
				// gives gray names.
				String usersColor = ChatColor.getLastColors( splitedFormat[ 0 ] );

				try
				{
					// Copying into a HashSet lets hidden users be removed without touching the
					// collection PermissionsEx returned; name order follows the set and is not
					// fixed.
					@SuppressWarnings( "deprecation" )
					Set<PermissionUser> users = new HashSet<PermissionUser>(
							PermissionsEx.getPermissionManager().getGroup( group ).getActiveUsers() );

					users.removeIf( new Predicate<PermissionUser>() {
						@Override
						public boolean test( PermissionUser t )
						{
							return isHiden( t.getPlayer().getUniqueId() );
						}
					} );

					Iterator<PermissionUser> iterator = users.iterator();

					// Names are joined with a comma and a space.
					if ( iterator.hasNext() )
					{
						PermissionUser user = iterator.next();
						line.append( usersColor + user.getName() );

						while ( iterator.hasNext() )
						{
							user = iterator.next();
							line.append( usersColor + ", " ).append( usersColor + user.getName() );
						}
					}
					else
					{
						// When nobody remains after filtering, the line is rebuilt as the prefix
						// followed by the nobody_online text.
						line = new ComponentBuilder(
								ChatColor.translateAlternateColorCodes( '&', splitedFormat[ 0 ] ) ).append( usersColor + ChatColor
										.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString( "nobody_online" ) ) );
					}
				}
				catch ( Exception e )
				{
					// Any exception in the lookup or filtering falls back to the same
					// nobody_online line.
					line = new ComponentBuilder( ChatColor.translateAlternateColorCodes( '&', splitedFormat[ 0 ] ) ).append(
							usersColor + ChatColor
									.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString( "nobody_online" ) ) );
				}

				// split drops a trailing empty piece, so a format ending in {staff} yields one
				// element and gets no suffix.
				if ( splitedFormat.length > 1 )
				{
					line.append( usersColor + ChatColor.translateAlternateColorCodes( '&', splitedFormat[ 1 ] ) );
				}
			}
			else
			{
				line.append( ChatColor.translateAlternateColorCodes( '&', formatStr ) );
			}

			// Sent through spigot() because the line is a component array rather than a plain
			// string.
			player.spigot().sendMessage( line.create() );
		}

		// Footer lines take the same placeholders as the header.
		for ( String line : AdvancedStaff.getPlugin().getConfig().getStringList( "footer" ) )
		{
			player.sendMessage( ChatColor.translateAlternateColorCodes( '&',
					line.replaceAll( "\\{max_players\\}",
							Integer.toString( AdvancedStaff.getPlugin().getServer().getMaxPlayers() ) )
							.replaceAll( "\\{current_players\\}",
									Integer.toString( AdvancedStaff.getPlugin().getServer().getOnlinePlayers().size() ) ) ) );
		}

		return true;
	}
}
