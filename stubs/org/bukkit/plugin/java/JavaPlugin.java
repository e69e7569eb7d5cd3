// Stand-in for Bukkit's JavaPlugin: what the stand-in server gives a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private YamlConfiguration config;

	public final void init( Server server, File dataFolder )
	{
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public Command getCommand( String name )
	{
		return server.getPluginCommand( name );
	}

	// Copies the jar's config.yml into the data folder, unless one is there already.
	public void saveDefaultConfig()
	{
		File file = new File( dataFolder, "config.yml" );

		if ( !file.exists() )
		{
			try
			{
				dataFolder.mkdirs();
				Files.copy( getClass().getResourceAsStream( "/config.yml" ), file.toPath() );
			}
			catch ( IOException e )
			{
				throw new UncheckedIOException( e );
			}
		}
	}

	public YamlConfiguration getConfig()
	{
		if ( config == null )
		{
			reloadConfig();
		}

		return config;
	}

	/**
	 * Unlike Bukkit, this sets no defaults from the jar's config.yml, so keys deleted from the
	 * file read as missing.
	 */
	public void reloadConfig()
	{
		config = YamlConfiguration.load( new File( dataFolder, "config.yml" ) );
	}
}
