// Stand-in for PermissionsEx's permission manager: users and groups as permissions.yml lists them.
package ru.tehkode.permissions;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PermissionManager
{
	final Server server;
	final YamlConfiguration permissions;

	public PermissionManager( Server server, YamlConfiguration permissions )
	{
		this.server = server;
		this.permissions = permissions;
	}

	public PermissionUser getUser( Player player )
	{
		return new PermissionUser( this, player );
	}

	public PermissionGroup getGroup( String name )
	{
		return new PermissionGroup( this, name );
	}
}
