/*
 * Starts the plugin: publishes itself statically so the command classes can read its config,
 * writes the default config, and binds four commands to three singleton executors.
 */
package com.elvivia.advancedstaff;

import com.elvivia.advancedstaff.commands.CommandChat;
import com.elvivia.advancedstaff.commands.CommandReload;
import com.elvivia.advancedstaff.commands.CommandStaff;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedStaff extends JavaPlugin
{
	private static AdvancedStaff plugin;

	public static AdvancedStaff getPlugin()
	{
		return plugin;
	}

	@Override
	public void onEnable()
	{
		plugin = this;
		saveDefaultConfig();

		getCommand( "staff" ).setExecutor( CommandStaff.getInstance() );
		getCommand( "stafflist" ).setExecutor( CommandReload.getInstance() );
		getCommand( "staffchat" ).setExecutor( CommandChat.getInstance() );
		getCommand( "staffchattoggle" ).setExecutor( CommandChat.getInstance() );

		// The chat executor also acts as the listener that reroutes chat from toggled players.
		getServer().getPluginManager().registerEvents( CommandChat.getInstance(), this );
	}

	@Override
	public void onDisable()
	{
	}
}
