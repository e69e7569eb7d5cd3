// Stand-in for PermissionsEx's user: a player, its groups (users.NAME.group, in file order) and their permissions.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PermissionUser
{
	private final PermissionManager manager;
	private final Player player;

	PermissionUser( PermissionManager manager, Player player )
	{
		this.manager = manager;
		this.player = player;
	}

	public String getName()
	{
		return player.getName();
	}

	public Player getPlayer()
	{
		return player;
	}

	List<String> getGroupNames()
	{
		return manager.permissions.getStringList( "users." + player.getName() + ".group" );
	}

	public List<PermissionGroup> getParents()
	{
		List<PermissionGroup> parents = new ArrayList<PermissionGroup>();

		for ( String name : getGroupNames() )
		{
			parents.add( manager.getGroup( name ) );
		}

		return parents;
	}

	/**
	 * Only exact nodes of direct groups count; PermissionsEx also follows group inheritance and
	 * wildcard nodes.
	 */
	public boolean has( String permission )
	{
		for ( PermissionGroup group : getParents() )
		{
			if ( group.getPermissions().contains( permission ) )
			{
				return true;
			}
		}

		return false;
	}
}
