// Host example: the game's side of a session, loaded in the game class loader. It starts the mod
// through its fabric.mod.json entrypoints, joins a remote server world with a local player, and
// plays script commands one per line (# starts a comment); see README for the commands.
package host.play;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import host.Host;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_476;
import net.minecraft.class_490;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

public class Game {
	private static final UUID BOSS_BAR = new UUID(0, 1);

	private final PrintStream out;
	private final class_310 mc = class_310.method_1551();
	private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
	private final CommandDispatcher<class_2168> serverCommands = new CommandDispatcher<>();
	private final List<String> transformed;
	private class_1263 chest;
	private int mouseX, mouseY, sentShown, soundsShown, messagesShown;

	private Game(PrintStream out, List<String> transformed) {
		this.out = out;
		this.transformed = transformed;
	}

	public static void play(BufferedReader script, PrintStream out, List<String> transformed) throws Exception {
		Game game = new Game(out, transformed);
		game.start();
		String line;
		while ((line = script.readLine()) != null) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			out.println("> " + line);
			try {
				game.exec(line);
			} catch (Exception e) {
				out.println("error: " + e);
			}
		}
		out.flush();
	}

	/** Loads the mod as Fabric Loader does, then joins a world on a remote server. */
	private void start() throws Exception {
		JsonObject meta = Host.modMetadata();
		String id = meta.get("id").getAsString();
		try (InputStream in = resource("assets/" + id + "/lang/en_us.json")) {
			if (in != null)
				new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
						.entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
		}
		JsonObject entrypoints = meta.getAsJsonObject("entrypoints");
		// Takes each entry as a plain class name built with its no-argument constructor; Fabric
		// Loader also accepts adapter objects and Class::member references.
		for (JsonElement e : entrypoints.getAsJsonArray("main"))
			((ModInitializer) newInstance(e.getAsString())).onInitialize();
		for (JsonElement e : entrypoints.getAsJsonArray("client"))
			((ClientModInitializer) newInstance(e.getAsString())).onInitializeClient();
		// Both dispatchers are filled once, before any world exists; in the game Fabric API
		// registers again whenever command trees are rebuilt.
		ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, new class_7157());
		CommandRegistrationCallback.EVENT.invoker().register(serverCommands, new class_7157(), class_2170.class_5364.INTEGRATED);
		// Entries are read as path strings; fabric.mod.json also allows objects giving config and
		// environment.
		for (JsonElement config : meta.getAsJsonArray("mixins"))
			loadMixinTargets(config.getAsString());

		class_1937 world = new class_1937(true);
		class_634 connection = new class_634();
		mc.field_1687 = world;
		mc.field_1724 = new class_746(world, connection);
		connection.playerList.put(mc.field_1724.method_5667(), new class_640());
		out.println("started " + id + "; mixins applied to " + transformed);
	}

	/** Loads each target of the config's mixins, so Mixin applies them now. */
	private void loadMixinTargets(String config) throws Exception {
		JsonObject json;
		try (InputStream in = resource(config)) {
			json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		}
		String pkg = json.get("package").getAsString();
		// Only targets of the client list are loaded here; those of the config's mixins and server
		// lists are not.
		for (JsonElement m : json.getAsJsonArray("client")) {
			ClassNode node = new ClassNode();
			try (InputStream in = resource((pkg + "." + m.getAsString()).replace('.', '/') + ".class")) {
				new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
			}
			for (AnnotationNode a : node.invisibleAnnotations)
				if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
					for (Object target : (List<?>) a.values.get(1))
						Class.forName(((Type) target).getClassName(), true, getClass().getClassLoader());
		}
	}

	private void exec(String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String rest = w.length > 1 ? w[1] : "";
		String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
		switch (w[0]) {
			case "window" -> {
				mc.window.scaledWidth = Integer.parseInt(a[0]);
				mc.window.scaledHeight = Integer.parseInt(a[1]);
			}
			case "pos" -> {
				mc.field_1724.x = Double.parseDouble(a[0]);
				mc.field_1724.y = Double.parseDouble(a[1]);
				mc.field_1724.z = Double.parseDouble(a[2]);
				if (a.length > 3)
					mc.field_1724.yaw = Float.parseFloat(a[3]);
			}
			case "time" -> mc.field_1687.timeOfDay = Long.parseLong(a[0]);
			case "ping" -> mc.method_1562().method_2871(mc.field_1724.method_5667()).latency = Integer.parseInt(a[0]);
			case "fps" -> mc.fps = Integer.parseInt(a[0]);
			case "hidehud" -> mc.field_1690.field_1842 = Boolean.parseBoolean(a[0]);
			case "tabheader" -> mc.field_1705.method_1750().setHeader(class_2561.method_43470(rest));
			case "bossbar" -> mc.field_1705.method_1740().show(BOSS_BAR, class_2561.method_43470(rest));
			case "item" -> mc.field_1724.method_31548().method_5447(Integer.parseInt(a[0]), stack(rest));
			case "chestitem" -> chest.method_5447(Integer.parseInt(a[0]), stack(rest));
			case "select" -> mc.field_1724.method_31548().selectedSlot = Integer.parseInt(a[0]);
			case "chat" -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(rest), false);
			case "actionbar" -> {
				class_2561 text = class_2561.method_43470(rest);
				mc.field_1705.method_1758(text, false);
				ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(text, true);
			}
			case "tick" -> tick(a.length > 0 ? Integer.parseInt(a[0]) : 1);
			case "wait" -> {
				// One tick per sleep of at most 50 ms, near the game's 20 a second, with no
				// catching up after a late sleep; wait 120 sleeps about 50, 50 and 20 ms, giving
				// three ticks.
				long end = System.currentTimeMillis() + Long.parseLong(a[0]);
				while (System.currentTimeMillis() < end) {
					Thread.sleep(Math.min(50, Math.max(1, end - System.currentTimeMillis())));
					tick(1);
				}
			}
			case "presskey" -> {
				class_304 key = class_304.ALL.stream().filter(k -> k.name.equals(a[0])).findFirst().orElseThrow();
				key.timesPressed++;
				key.method_23481(true);
				key.method_23481(false);
			}
			case "key" -> {
				class_11908 key = new class_11908(Integer.parseInt(a[0]), 0, 0);
				if (mc.field_1755 != null)
					out.println("handled " + mc.field_1755.method_25404(key));
				else
					class_304.ALL.stream().filter(k -> k.method_1417(key)).forEach(k -> k.timesPressed++);
			}
			case "type" -> rest.codePoints().forEach(cp -> mc.field_1755.method_25400(new class_11905(cp, 0)));
			case "click" -> {
				press(a, true);
				if (mc.field_1755 != null)
					mc.field_1755.method_25406(click(a));
			}
			case "press" -> press(a, false);
			case "drag" -> {
				class_11909 c = click(a);
				mc.field_1755.method_25403(c, c.comp_4798() - mouseX, c.comp_4799() - mouseY);
				mouseX = (int) c.comp_4798();
				mouseY = (int) c.comp_4799();
			}
			case "release" -> mc.field_1755.method_25406(click(a));
			case "scroll" -> mc.field_1755.method_25401(Double.parseDouble(a[0]), Double.parseDouble(a[1]), 0, Double.parseDouble(a[2]));
			case "inventory" -> mc.method_1507(new class_490(mc.field_1724));
			case "chest" -> {
				chest = new class_1277(Integer.parseInt(a[0]) * 9);
				mc.method_1507(new class_476(class_476.chestMenu(1, chest, mc.field_1724.method_31548()), mc.field_1724.method_31548(),
						class_2561.method_43470("Chest")));
			}
			case "close" -> mc.method_1507(null);
			case "command" -> out.println("result " + clientCommands.execute(rest.replaceFirst("^/", ""), new FabricClientCommandSource() { }));
			case "servercommand" -> out.println("result " + serverCommands.execute(rest.replaceFirst("^/", ""), new class_2168(mc.field_1724)));
			case "tooltip" -> {
				class_1799 stack = mc.field_1724.method_31548().method_5438(Integer.parseInt(a[0]));
				List<class_2561> lines = new ArrayList<>();
				lines.add(stack.method_7964());
				class_9290 lore = stack.method_58694(class_9334.field_49632);
				if (lore != null)
					lines.addAll(lore.comp_2400());
				// Context and type are null and the list holds only name and lore, where the game
				// passes real ones and adds its own lines.
				ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
				lines.forEach(l -> out.println("tooltip " + l.getString()));
			}
			case "render" -> render(a.length > 0 ? a[0] : null);
			case "screen" -> printScreen();
			case "chatlog" -> {
				List<class_2561> messages = mc.field_1724.messages;
				for (; messagesShown < messages.size(); messagesShown++)
					out.println("message " + messages.get(messagesShown).getString());
			}
			case "sent" -> {
				List<String> sent = mc.method_1562().sent;
				for (; sentShown < sent.size(); sentShown++)
					out.println("sent " + sent.get(sentShown));
			}
			case "sounds" -> {
				List<String> sounds = mc.field_1687.playedSounds;
				for (; soundsShown < sounds.size(); soundsShown++)
					out.println("sound " + sounds.get(soundsShown));
			}
			case "file" -> {
				Path p = Path.of(rest);
				out.println(Files.exists(p) ? Files.readString(p) : "(no file " + rest + ")");
			}
			case "write" -> Files.writeString(Path.of(a[0]), rest.substring(a[0].length()).strip());
			case "echo" -> out.println(rest);
			default -> out.println("unknown command " + w[0]);
		}
	}

	/**
	 * Runs queued tasks, advances time and fires END_CLIENT_TICK only; the game's tick also
	 * updates screens, player and world and fires START_CLIENT_TICK first.
	 */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			mc.runTasks();
			mc.field_1687.timeOfDay++;
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
		}
	}

	private class_11909 click(String[] a) {
		return new class_11909(Double.parseDouble(a[0]), Double.parseDouble(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
	}

	/** A button press on the open screen, or in the world (attack or use) when none is open. */
	private void press(String[] a, boolean single) {
		class_11909 c = click(a);
		mouseX = (int) c.comp_4798();
		mouseY = (int) c.comp_4799();
		if (mc.field_1755 != null)
			mc.field_1755.method_25402(c, false);
		else if (c.method_74245() == 0)
			mc.method_1536();
		else if (c.method_74245() == 1)
			mc.method_1583();
	}

	/** "field_8891 3 Name | lore line | lore line" after the slot number. */
	private class_1799 stack(String spec) throws Exception {
		String[] parts = spec.split("\\s*\\|\\s*");
		String[] head = parts[0].split("\\s+", 4);
		class_1799 stack = new class_1799((class_1792) class_1802.class.getField(head[1]).get(null), Integer.parseInt(head[2]));
		if (head.length > 3)
			stack.customName = class_2561.method_43470(head[3]);
		if (parts.length > 1)
			stack.set(class_9334.field_49632, new class_9290(Arrays.stream(parts, 1, parts.length).map(class_2561::method_43470).toList()));
		return stack;
	}

	/** One frame: every HUD element in order, then the open screen; prints the texts drawn. */
	private void render(String png) throws Exception {
		class_332 g = new class_332(mc.window.method_4486(), mc.window.method_4502());
		HudElementRegistry.renderAll(g, new class_9779());
		if (mc.field_1755 != null)
			mc.field_1755.method_25394(g, mouseX, mouseY, 0f);
		for (class_332.Draw d : g.draws)
			if (d.kind().equals("text"))
				out.printf("text %d,%d #%08X %s%n", d.x1(), d.y1(), d.color(), d.text());
			else if (d.kind().equals("texture"))
				out.printf("texture %d,%d %dx%d %s%n", d.x1(), d.y1(), d.x2() - d.x1(), d.y2() - d.y1(), d.text());
		if (png != null)
			paint(g, new File(png));
	}

	private void paint(class_332 g, File file) throws Exception {
		BufferedImage img = new BufferedImage(g.method_51421(), g.method_51443(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D gr = img.createGraphics();
		gr.setColor(new Color(0xFF406080, true));
		gr.fillRect(0, 0, img.getWidth(), img.getHeight());
		gr.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
		for (class_332.Draw d : g.draws) {
			gr.setColor(new Color(d.color(), true));
			switch (d.kind()) {
				case "fill" -> gr.fillRect(d.x1(), d.y1(), d.x2() - d.x1(), d.y2() - d.y1());
				// Format codes are stripped and the draw's color used, so formatting is not shown;
				// y is the text baseline, just above the box bottom.
				case "text" -> gr.drawString(d.text().replaceAll("§.", ""), d.x1(), d.y2() - 1);
				// Textures and other kinds appear only as outlines.
				default -> gr.drawRect(d.x1(), d.y1(), d.x2() - d.x1() - 1, d.y2() - d.y1() - 1);
			}
		}
		gr.dispose();
		ImageIO.write(img, "png", file);
		out.println("wrote " + file);
	}

	private void printScreen() {
		if (mc.field_1755 == null) {
			out.println("screen none");
			return;
		}
		out.println("screen " + mc.field_1755.getClass().getName());
		for (class_364 child : mc.field_1755.children)
			if (child instanceof class_339 w)
				out.printf("  %s \"%s\" %d,%d %dx%d%s%n", w.getClass().getSimpleName(), w.message.getString(), w.x, w.y, w.width, w.height,
						w.method_25370() ? " focused" : "");
	}

	private static Object newInstance(String name) throws Exception {
		return Class.forName(name, true, Game.class.getClassLoader()).getConstructor().newInstance();
	}

	private static InputStream resource(String name) {
		return Game.class.getClassLoader().getResourceAsStream(name);
	}
}
