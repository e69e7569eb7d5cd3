// Stand-in for a Spigot server and its start: loads PermissionsEx's replacement, then the plug-in of plugin.yml;
// prints what each player or the console receives as "[NAME] message".
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Server
{
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Player> players = new ArrayList<Player>();
	private JavaPlugin plugin;
	private final CommandSender consoleSender = new CommandSender()
	{
		@Override
		public void sendMessage( String message )
		{
			print( "console", message );
		}

		@Override
		public boolean hasPermission( String permission )
		{
			return true;
		}
	};

	public static void main( String[] args ) throws Exception
	{
		Server server = new Server( new File( "." ), System.out );
		server.start();

		Scanner in = new Scanner( System.in );

		while ( in.hasNextLine() )
		{
			server.console( in.nextLine() );
		}

		// Only the plug-in is disabled at the end of input, not PermissionsEx, whereas a Bukkit
		// server disables every enabled plug-in.
		server.plugin.onDisable();
	}

	public Server( File folder, PrintStream out )
	{
		this.folder = folder;
		this.out = out;
	}

	public void start() throws Exception
	{
		enable( new PermissionsEx(), "PermissionsEx" );

		YamlConfiguration description = YamlConfiguration.load( getClass().getResourceAsStream( "/plugin.yml" ) );

		for ( String name : description.getConfigurationSection( "commands" ).getKeys( false ) )
		{
			commands.put( name, new Command( name, description.getString( "commands." + name + ".usage", "/" + name ) ) );
		}

		plugin = (JavaPlugin) Class.forName( description.getString( "main" ) ).newInstance();
		enable( plugin, description.getString( "name" ) );
	}

	private void enable( JavaPlugin plugin, String name )
	{
		plugin.init( this, new File( folder, "plugins/" + name ) );
		plugin.onEnable();
	}

	// A console line: "join NAME", "NAME TEXT" (that player types TEXT) or "/command" (the console runs it).
	public void console( String line ) throws Exception
	{
		String[] words = line.split( " ", 2 );
		Player player = getPlayer( words[ 0 ] );

		if ( line.startsWith( "/" ) )
		{
			dispatch( consoleSender, line );
		}
		else if ( words[ 0 ].equals( "join" ) )
		{
			players.add( new Player( this, words[ 1 ] ) );
		}
		else if ( player == null )
		{
			print( "console", words[ 0 ] + " is not online" );
		}
		else
		{
			type( player, words.length > 1 ? words[ 1 ] : "" );
		}
	}

	// A line a player types: a command, or chat that reaches every online player unless a listener cancels it.
	private void type( Player player, String text ) throws Exception
	{
		if ( text.startsWith( "/" ) )
		{
			dispatch( player, text );

			return;
		}

		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent( player, text );
		pluginManager.callEvent( event );

		if ( !event.isCancelled() )
		{
			for ( Player to : players )
			{
				to.sendMessage( "<" + player.getName() + "> " + text );
			}
		}
	}

	private void dispatch( CommandSender sender, String line )
	{
		String[] words = line.substring( 1 ).split( " " );
		Command command = commands.get( words[ 0 ].toLowerCase() );

		if ( command == null )
		{
			sender.sendMessage( "Unknown command" );

			return;
		}

		command.execute( sender, words[ 0 ], Arrays.copyOfRange( words, 1, words.length ) );
	}

	public void print( String name, String message )
	{
		out.println( "[" + name + "] " + message );
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players;
	}

	/**
	 * Only a whole name, case aside, matches here, whereas Bukkit's getPlayer also accepts the
	 * start of a name.
	 */
	public Player getPlayer( String name )
	{
		for ( Player player : players )
		{
			if ( player.getName().equalsIgnoreCase( name ) )
			{
				return player;
			}
		}

		return null;
	}

	/**
	 * Fixed at 20, where Bukkit returns the configured player limit.
	 */
	public int getMaxPlayers()
	{
		return 20;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public Command getPluginCommand( String name )
	{
		return commands.get( name );
	}
}
