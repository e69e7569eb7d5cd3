/*
 * Runs a staff-only chat channel. Text enters it in three ways: as staffchat arguments, as
 * ordinary chat from players who toggled the channel with staffchattoggle, or as chat starting
 * with the configured handle. Each route ends in sendChatMessage, which adds the sender's group
 * prefix and suffix and sends the result to the active users of every group under the config's
 * groups section.
 */
package com.elvivia.advancedstaff.commands;

import com.elvivia.advancedstaff.AdvancedStaff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class CommandChat implements CommandExecutor, Listener
{
	private static CommandChat instance;

	public static CommandChat getInstance()
	{
		if ( instance == null )
		{
			instance = new CommandChat();
		}

		return instance;
	}

	/**
	 * In-memory list of players whose normal chat is redirected to staff chat, shared by the
	 * toggle command and both chat listeners.
	 */
	private ArrayList<UUID> players;

	public CommandChat()
	{
		players = new ArrayList<UUID>();
	}

	@Override
	public boolean onCommand( CommandSender sender, Command command, String label, String[] args )
	{
		if ( !( sender instanceof Player ) )
		{
			sender.sendMessage( ChatColor.RED + "only players can use this command" );

			return true;
		}

		Player player = (Player) sender;

		if ( !player.hasPermission( "stafflist.staffchat" ) )
		{
			player.sendMessage( ChatColor.translateAlternateColorCodes( '&', AdvancedStaff.getPlugin().getConfig().getString( "no_permission" ) ) );

			return true;
		}

		// Both staffchat and staffchattoggle use this executor, so the command name picks the
		// branch.
		if ( !command.getName().equalsIgnoreCase( "staffchattoggle" ) )
		{
			if ( args.length == 0 )
			{
				return false;
			}

			String str = args[ 0 ];

			// Joins the words back with single spaces, so the arguments hi and there become hi
			// there.
			for ( int i = 1; i < args.length; i++ )
			{
				str += " " + args[ i ];
			}

			sendChatMessage( player, str );

			return true;
		}

		if ( players.contains( player.getUniqueId() ) )
		{
			players.remove( player.getUniqueId() );

			player.sendMessage( ChatColor.GREEN + "you aren't now part of the staff chat" );
		}
		else
		{
			players.add( player.getUniqueId() );

			player.sendMessage( ChatColor.GREEN + "you are now part of the staff chat" );
		}

		return true;
	}

	private void sendChatMessage( Player from, String msg )
	{
		// The prefix and suffix come from the sender's first parent group.
		@SuppressWarnings( "deprecation" )
		PermissionGroup fromGroup = PermissionsEx.getPermissionManager().getUser( from ).getParents().get( 0 );

		// quoteReplacement keeps dollar signs and backslashes typed in chat literal instead of
		// letting replaceAll read them as group references.
		@SuppressWarnings( "deprecation" )
		String message = ChatColor.translateAlternateColorCodes( '&',
				AdvancedStaff.getPlugin().getConfig().getString( "staff_chat_format", "{player} &8> &r{message}" )
						.replaceAll( "\\{player\\}", fromGroup.getPrefix() + from.getName() + fromGroup.getSuffix() )
						.replaceAll( "\\{message\\}", Matcher.quoteReplacement( msg ) ) );

		for ( String g : AdvancedStaff.getPlugin().getConfig().getConfigurationSection( "groups" ).getKeys( false ) )
		{
			// Each group is tried on its own, so a group that throws is skipped and delivery goes
			// on to the remaining groups.
			try
			{
				@SuppressWarnings( "deprecation" )
				Collection<PermissionUser> users = PermissionsEx.getPermissionManager().getGroup( g ).getActiveUsers();
				for ( PermissionUser user : users )
				{
					user.getPlayer().sendMessage( message );
				}
			}
			catch ( Exception e )
			{
			}
		}
	}

	@EventHandler
	public void playerMessageChat( AsyncPlayerChatEvent e )
	{
		if ( !players.contains( e.getPlayer().getUniqueId() ) )
		{
			return;
		}

		// Cancelling stops the normal public broadcast, so the text is seen only in staff chat.
		e.setCancelled( true );
		sendChatMessage( e.getPlayer(), e.getMessage() );
	}

	@EventHandler
	public void playerMessageHendler( AsyncPlayerChatEvent e )
	{
		if ( !e.getPlayer().hasPermission( "staffchat.use" ) )
		{
			return;
		}

		// Toggled players are already handled by playerMessageChat, and returning here keeps their
		// message from being sent twice.
		if ( players.contains( e.getPlayer().getUniqueId() ) )
		{
			return;
		}

		String handle = AdvancedStaff.getPlugin().getConfig().getString( "handle" );
		if ( !e.getMessage().startsWith( handle ) )
		{
			return;
		}

		e.setCancelled( true );

		// The handle is stripped, so with a handle of # the chat line #hello sends hello.
		sendChatMessage( e.getPlayer(), e.getMessage().substring( handle.length() ) );

	}
}
