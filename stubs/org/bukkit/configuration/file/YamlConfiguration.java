// Stand-in for Bukkit's YAML configuration, read with snakeyaml: values by dotted path, keys in the file's order.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	private final Map<String, Object> map;

	private YamlConfiguration( Map<String, Object> map )
	{
		this.map = map == null ? new LinkedHashMap<String, Object>() : map;
	}

	@SuppressWarnings( "unchecked" )
	public static YamlConfiguration load( InputStream in )
	{
		return new YamlConfiguration( (Map<String, Object>) new Yaml().load( in ) );
	}

	// A file that is not there reads as empty.
	public static YamlConfiguration load( File file )
	{
		if ( !file.exists() )
		{
			return new YamlConfiguration( null );
		}

		try ( InputStream in = new FileInputStream( file ) )
		{
			return load( in );
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	private Object get( String path )
	{
		Object value = map;

		for ( String key : path.split( "\\." ) )
		{
			value = value instanceof Map ? ( (Map<?, ?>) value ).get( key ) : null;
		}

		return value;
	}

	public String getString( String path )
	{
		return getString( path, null );
	}

	public String getString( String path, String def )
	{
		Object value = get( path );

		return value == null ? def : value.toString();
	}

	/**
	 * Every item is kept through String.valueOf, nulls and nested maps too, whereas Bukkit keeps
	 * only strings and primitive values.
	 */
	public List<String> getStringList( String path )
	{
		List<String> list = new ArrayList<String>();
		Object value = get( path );

		if ( value instanceof List )
		{
			for ( Object item : (List<?>) value )
			{
				list.add( String.valueOf( item ) );
			}
		}

		return list;
	}

	@SuppressWarnings( "unchecked" )
	public YamlConfiguration getConfigurationSection( String path )
	{
		Object value = get( path );

		return value instanceof Map ? new YamlConfiguration( (Map<String, Object>) value ) : null;
	}

	// Only the section's own keys: the plug-in asks for no deeper ones.
	public Set<String> getKeys( boolean deep )
	{
		return map.keySet();
	}
}
