/*
 * Runs the plug-in end to end: before each test, start writes a PermissionsEx permissions.yml that
 * puts nine names in an admin group holding all six stafflist and staffchat permissions, then
 * starts an in-process Server on a fresh folder. Each test drives that server with console lines
 * through run, which returns everything printed as "[NAME] message" lines with colours stripped,
 * and asserts on that transcript. Names outside the users list, such as Cy, Hal, Kim and Zed, have
 * no group and so no permission, which is how the tests tell staff from others.
 */
package com.elvivia.advancedstaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The plug-in in the stand-in server, a new folder a test. Hidden players and staff chat toggles outlive a server,
// so the tests that set them have players of their own.
public class AdvancedStaffTest
{
	/**
	 * JUnit creates this folder before each test and deletes it after, so every test starts with
	 * no saved config.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Receives every line the server prints, through the UTF-8 stream made in start.
	 */
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception
	{
		Path permissions = folder.newFolder( "plugins", "PermissionsEx" ).toPath().resolve( "permissions.yml" );
		// The replaceAll turns each name into a users entry, so "Ann Ben" becomes "  Ann: {group:
		// [admin]}\n  Ben: {group: [admin]}\n"; once colours are stripped, the group's prefix and
		// suffix show in the expected staff chat lines as "Admin " and " *".
		Files.write( permissions, ( "groups:\n  admin:\n    prefix: '&cAdmin '\n    suffix: ' &7*'\n    permissions: [stafflist.use, "
				+ "stafflist.staffchat, staffchat.use, stafflist.reload, stafflist.hide, stafflist.hide.others]\nusers:\n"
				+ "Ann Ben Dan Eve Fay Gus Ivy Jon Lea".replaceAll( "(\\w+) ?", "  $1: {group: [admin]}\n" ) ).getBytes() );
		// The § colour sign is not ASCII, so the stream writes UTF-8 as run decodes it, and
		// auto-flush pushes each println into bytes at once.
		server = new Server( folder.getRoot(), new PrintStream( bytes, true, "UTF-8" ) );
		server.start();
	}

	// What the console lines make each receive, without colours.
	private String run( String... lines ) throws Exception
	{
		// Clearing first drops earlier output, so run returns only what its own lines caused.
		bytes.reset();

		for ( String line : lines )
		{
			server.console( line );
		}

		return ChatColor.stripColor( bytes.toString( "UTF-8" ) );
	}

	@Test
	public void enablingSavesTheConfigAndTheCommandsAnswer() throws Exception
	{
		assertTrue( new File( folder.getRoot(), "plugins/AdvancedStaff/config.yml" ).exists() );
		// The console passes every permission check, so it may reload, and the reply goes back to
		// the console.
		assertEquals( "[console] config reloaded\n", run( "/stafflist reload" ) );
	}

	@Test
	public void staffListShowsEachGroupsOnlineStaffButTheHidden() throws Exception
	{
		run( "join Ann", "join Ben", "join Dan", "join Cy", "Ben /stafflist hide" );
		// 4/20 counts every online player, the hidden Ben and Cy, who has no group, included,
		// against the server's limit of 20; Moderators is empty because every user in
		// permissions.yml is admin.
		String list = "[Ann] ---- Staff online (4/20) ----\n[Ann] Admins: Ann, Dan\n[Ann] Moderators: nobody online\n"
				+ "[Ann] ----------------------------\n";

		// The two admins may be listed in either order, so the replace settles on one before
		// comparing.
		assertEquals( list, run( "Ann /staff" ).replace( "Dan, Ann", "Ann, Dan" ) );
		assertEquals( list, run( "Ann /stafflist" ).replace( "Dan, Ann", "Ann, Dan" ) );
	}

	@Test
	public void reloadRereadsTheEditedConfig() throws Exception
	{
		run( "join Ann", "Ann /staff" );
		Path config = new File( folder.getRoot(), "plugins/AdvancedStaff/config.yml" ).toPath();
		// Rewrites the saved config with Team in place of Staff; the next assertion shows the
		// plug-in still answering with the text it read before the edit.
		Files.write( config, new String( Files.readAllBytes( config ), "UTF-8" ).replace( "Staff", "Team" ).getBytes( "UTF-8" ) );

		assertTrue( run( "Ann /staff" ).startsWith( "[Ann] ---- Staff online" ) );
		assertTrue( run( "Ann /stafflist reload", "Ann /staff" ).startsWith( "[Ann] config reloaded\n[Ann] ---- Team online" ) );
	}

	@Test
	public void hideTogglesOneselfAndOthers() throws Exception
	{
		// The second hide undoes the first, and the lower-case eve still finds Eve, whose notice
		// comes before Dan's.
		assertEquals( "[Dan] you are hiden from the staff list\n[Dan] you are not hiden from the staff list\n"
				+ "[Eve] you are hiden from the staff list\n[Dan] Eve is hiden from the staff list\n"
				+ "[Eve] you are not hiden from the staff list\n[Dan] Eve is not hiden from the staff list\n",
				run( "join Dan", "join Eve", "Dan /stafflist hide", "Dan /stafflist hide", "Dan /stafflist hide eve",
						"Dan /stafflist hide eve" ) );
	}

	@Test
	public void staffChatReachesOnlyTheStaff() throws Exception
	{
		// Hal is online but has no group, so he receives nothing.
		assertEquals( "[Fay] Admin Fay * > hello team\n[Gus] Admin Fay * > hello team\n",
				run( "join Fay", "join Gus", "join Hal", "Fay /staffchat hello team" ) );
	}

	@Test
	public void toggledChatGoesToTheStaffUntilToggledOff() throws Exception
	{
		// While toggled on, Ivy's plain hi goes to the staff only, so Kim misses it; once toggled
		// off, bye is ordinary chat to all three.
		assertEquals( "[Ivy] you are now part of the staff chat\n[Ivy] Admin Ivy * > hi\n[Jon] Admin Ivy * > hi\n"
				+ "[Ivy] you aren't now part of the staff chat\n[Ivy] <Ivy> bye\n[Jon] <Ivy> bye\n[Kim] <Ivy> bye\n",
				run( "join Ivy", "join Jon", "join Kim", "Ivy /staffchattoggle", "Ivy hi", "Ivy /staffchattoggle", "Ivy bye" ) );
	}

	@Test
	public void handleSendsToTheStaffOnlyWithStaffChatUse() throws Exception
	{
		// Lea's line starting with # goes to the staff without the #, reaching only Lea since Kim
		// has no group; Kim lacks staffchat.use, so Kim's # line stays ordinary chat with the #
		// kept.
		assertEquals( "[Lea] Admin Lea * > secret\n[Lea] <Kim> #open\n[Kim] <Kim> #open\n",
				run( "join Lea", "join Kim", "Lea #secret", "Kim #open" ) );
	}

	@Test
	public void withoutPermissionEachCommandRefuses() throws Exception
	{
		String refused = "[Kim] you don't have permission to do this\n";

		// Kim has no group, so each of the five commands after the join gets the same refusal.
		assertEquals( refused + refused + refused + refused + refused, run( "join Kim", "Kim /staff", "Kim /stafflist reload",
				"Kim /stafflist hide", "Kim /stafflist hide Kim", "Kim /staffchat hi" ) );
	}

	@Test
	public void consoleOfflinePlayerAndMissingMessageAreAnswered() throws Exception
	{
		// The console is turned away from the commands meant for players, hears Zed reported
		// offline because Zed never joined, and Ann's staffchat with no message gets its usage
		// line.
		assertEquals( "[console] this command can be ran only by player\n[console] only players can use this command\n"
				+ "[console] only players can use this command\n[console] Zed is not online\n[Ann] /staffchat <message>\n",
				run( "/staff", "/stafflist hide", "/staffchat hi", "/stafflist hide Zed", "join Ann", "Ann /staffchat" ) );
	}
}
