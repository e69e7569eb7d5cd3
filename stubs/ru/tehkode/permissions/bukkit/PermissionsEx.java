// Stand-in for the PermissionsEx plug-in: on enable it reads plugins/PermissionsEx/permissions.yml (classic layout).
package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin
{
	private static PermissionManager permissionManager;

	public static PermissionManager getPermissionManager()
	{
		return permissionManager;
	}

	@Override
	public void onEnable()
	{
		permissionManager = new PermissionManager( getServer(),
				YamlConfiguration.load( new File( getDataFolder(), "permissions.yml" ) ) );
	}
}
