// Stand-in for Bukkit's online player: the stand-in server prints what it receives, and its permissions are its PermissionsEx groups'.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Player implements CommandSender
{
	private final Server server;
	private final String name;

	public Player( Server server, String name )
	{
		this.server = server;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Derived from the name alone; on a real server the UUID comes from the player's login
	 * profile.
	 */
	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes( name.getBytes() );
	}

	@Override
	public void sendMessage( String message )
	{
		server.print( name, message );
	}

	@Override
	public boolean hasPermission( String permission )
	{
		return PermissionsEx.getPermissionManager().getUser( this ).has( permission );
	}

	public Spigot spigot()
	{
		return new Spigot();
	}

	public class Spigot
	{
		public void sendMessage( BaseComponent... components )
		{
			Player.this.sendMessage( BaseComponent.toLegacyText( components ) );
		}
	}
}
