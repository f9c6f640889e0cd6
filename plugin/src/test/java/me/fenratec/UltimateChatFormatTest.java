/*
 * Runs the plug-in end to end: each test loads it into a fresh Server, drives it with console
 * lines and compares the captured standard output line by line. enable and run clear the buffer
 * first, so each assertion sees only its own step; set rewrites one key of the saved config.yml
 * and reloads.
 */
package me.fenratec;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in as the stand-in server loads its jar and feeds it the server's console lines.
 */
public class UltimateChatFormatTest {
	/**
	 * A new empty folder per test, so each enable starts without config.yml and saves the default.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;
	private Server server = new Server();
	
	@Before
	public void captureConsole() throws Exception {
		// Players and the console print to System.out; UTF-8 matches console's decoding, which
		// keeps § intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}
	
	@After
	public void restoreConsole() {
		System.setOut(systemOut);
	}
	
	private List<String> enable() throws Exception {
		out.reset();
		server.load(getClass().getClassLoader(), plugins.getRoot());
		return console();
	}
	
	private List<String> run(String... lines) {
		out.reset();
		for (String line : lines) server.dispatch(line);
		return console();
	}
	
	private List<String> console() {
		// Splits on any line break; no output gives a list of one empty string.
		return asList(new String(out.toByteArray(), StandardCharsets.UTF_8).split("\\R"));
	}
	
	/**
	 * Edits a key in the data folder's config.yml, then runs ucfreload.
	 */
	private void set(String key, String value) throws Exception {
		Path file = plugins.getRoot().toPath().resolve("UltimateChatFormat/config.yml");
		String yml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// (?m) makes ^ and $ match per line, so only the line that starts with key is rewritten.
		Files.write(file, yml.replaceAll("(?m)^" + key + ":.*$", key + ": '" + value + "'").getBytes(StandardCharsets.UTF_8));
		server.dispatch("ucfreload");
	}
	
	@Test
	public void enableSavesDefaultConfigAndDisablesOnStopOrWithoutChatProvider() throws Exception {
		assertEquals(asList("Ultimate Chat Format has been enabled."), enable());
		assertTrue(new File(plugins.getRoot(), "UltimateChatFormat/config.yml").isFile());
		assertEquals(asList("Ultimate Chat Format has been disabled."), run("stop"));
		server = new Server();
		// Without a Chat provider the plug-in should disable itself: the join keeps the default
		// text and stop prints nothing more.
		server.getServicesManager().unregister(server.getServicesManager().getRegistration(Chat.class).getProvider());
		assertEquals(asList("Ultimate Chat Format has been disabled."), enable());
		assertEquals(asList("[to alice] alice joined the game"), run("join alice", "stop"));
	}
	
	@Test
	public void chatFillsFormatForEveryoneAndKeepsTypedText() throws Exception {
		enable();
		// The prefix's &c becomes §c because it is filled before & is converted; &c, $1 and \
		// typed in the message stay as typed.
		run("prefix alice &c[$A] ", "suffix alice &7*", "join alice", "join bob");
		assertEquals(asList(
				"[to alice] §c[$A] alice§7*§7: §fx &c $1 \\ y",
				"[to bob] §c[$A] alice§7*§7: §fx &c $1 \\ y"), run("chat alice x &c $1 \\ y"));
	}
	
	@Test
	public void pingNeedsPermissionAndPlaysSoundUnlessNone() throws Exception {
		enable();
		run("join alice", "join bob", "perm alice ucf.ping");
		// Only the first mention, BOB at index 3, becomes the ping text, which is built from the
		// real name bob; only bob hears the sound.
		assertEquals(asList(
				"[to alice] alice§7: §fhi BOB, bob",
				"[to bob] alice§7: §fhi §e@bob§f, bob",
				"[to bob] sound BLOCK_NOTE_BLOCK_PLING"), run("chat alice hi BOB, bob"));
		// bob lacks ucf.ping, so naming alice changes nothing.
		assertEquals(asList("[to alice] bob§7: §fhi alice", "[to bob] bob§7: §fhi alice"), run("chat bob hi alice"));
		set("ping-sound", "none");
		// With none the name is still swapped, but no sound follows.
		assertEquals(asList("[to alice] alice§7: §fbob", "[to bob] alice§7: §f§e@bob§f"), run("chat alice bob"));
	}
	
	@Test
	public void joinMessageFilledOrServerDefaultWhenNone() throws Exception {
		enable();
		set("join-message", "%prefix%%name% &7joined, hi %name%");
		assertEquals(asList("[to alice] §c[A] alice §7joined, hi alice"), run("prefix alice &c[A] ", "join alice"));
		set("join-message", "none");
		assertEquals(asList("[to alice] bob joined the game", "[to bob] bob joined the game"), run("join bob"));
	}
	
	@Test
	public void quitMessageFilledOrServerDefaultWhenNone() throws Exception {
		enable();
		run("join alice", "join bob", "join carol", "suffix bob &7*");
		set("quit-message", "%name%%suffix% left, bye %name%");
		// Only alice and carol get it, because the server drops bob from the online list before
		// broadcasting.
		assertEquals(asList("[to alice] bob§7* left, bye bob", "[to carol] bob§7* left, bye bob"), run("quit bob"));
		set("quit-message", "none");
		assertEquals(asList("[to alice] carol left the game"), run("quit carol"));
	}
	
	@Test
	public void reloadAppliesEditedChatFormat() throws Exception {
		enable();
		run("join alice");
		set("chat-format", "&b%name%> %message%");
		assertEquals(asList("[to alice] §balice> hi"), run("chat alice hi"));
		// This run dispatches ucfreload itself, so the confirmation shows.
		assertEquals(asList("Ultimate Chat Format config has been reloaded."), run("ucfreload"));
	}
	
	@Test
	public void placeholderApiFillsFormatOnlyWhenInstalled() throws Exception {
		// Any plug-in listed as PlaceholderAPI before enable should make the format's
		// %player_name% get filled.
		server.getPluginManager().addPlugin("PlaceholderAPI", new JavaPlugin());
		enable();
		set("chat-format", "%player_name%: %message%");
		run("join alice");
		assertEquals(asList("[to alice] alice: hi"), run("chat alice hi"));
		server = new Server();
		enable();
		run("join alice");
		assertEquals(asList("[to alice] %player_name%: hi"), run("chat alice hi"));
	}
}
