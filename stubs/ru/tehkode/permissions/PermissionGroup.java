// Stand-in for PermissionsEx's group: prefix, suffix and permissions from groups.NAME, and its online users.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public class PermissionGroup
{
	private final PermissionManager manager;
	private final String name;

	PermissionGroup( PermissionManager manager, String name )
	{
		this.manager = manager;
		this.name = name;
	}

	public String getPrefix()
	{
		return manager.permissions.getString( "groups." + name + ".prefix", "" );
	}

	public String getSuffix()
	{
		return manager.permissions.getString( "groups." + name + ".suffix", "" );
	}

	List<String> getPermissions()
	{
		return manager.permissions.getStringList( "groups." + name + ".permissions" );
	}

	public Collection<PermissionUser> getActiveUsers()
	{
		List<PermissionUser> users = new ArrayList<PermissionUser>();

		for ( Player player : manager.server.getOnlinePlayers() )
		{
			PermissionUser user = manager.getUser( player );

			if ( user.getGroupNames().contains( name ) )
			{
				users.add( user );
			}
		}

		return users;
	}
}
