// Host example: plays the game's part for the mod (the stand-in for Minecraft with Fabric Loader).
// It boots the real Mixin with the mod's mixins config, then plays a script in a new game
// class loader: `mvn -q compile exec:java -Dhost.script=FILE` (- for standard input).
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Host {
	private static IMixinTransformer transformer;

	public static void main(String[] args) throws Exception {
		BufferedReader script = args.length == 0 || args[0].equals("-")
				? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
				: Files.newBufferedReader(Path.of(args[0]));
		play(script, System.out);
	}

	/** Starts a new game with the mod and plays the script in it; each call is a fresh start. */
	public static void play(BufferedReader script, PrintStream out) throws Exception {
		GameClassLoader loader = new GameClassLoader(Host.class.getClassLoader(), boot());
		HostMixinService.gameLoader = loader;
		loader.loadClass("host.play.Game").getMethod("play", BufferedReader.class, PrintStream.class, List.class)
				.invoke(null, script, out, loader.transformed);
	}

	/** Mixin is set up once per JVM: the mod's mixins config, client side, DEFAULT phase. */
	private static synchronized IMixinTransformer boot() throws Exception {
		if (transformer == null) {
			MixinBootstrap.init();
			for (JsonElement config : modMetadata().getAsJsonArray("mixins"))
				Mixins.addConfiguration(config.getAsString());
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = ((HostMixinService) MixinService.getService()).createTransformer();
		}
		return transformer;
	}

	public static JsonObject modMetadata() throws Exception {
		try (var in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
