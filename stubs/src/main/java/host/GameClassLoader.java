// Host example (stands in for Fabric Loader's class loading): loads the game's stand-in classes,
// Fabric's, the mod's and the host's player from the class path itself, each passed through the
// Mixin transformer; everything else (JDK, Mixin, ASM, libraries, this bootstrap) comes from the parent.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class GameClassLoader extends ClassLoader {
	private static final String[] OWN = { "net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "com.mojang.",
			"fr.branonix.", "host.play." };

	static {
		registerAsParallelCapable();
	}

	private final IMixinTransformer transformer;
	/** The classes the transformer changed, in load order. */
	final List<String> transformed = new ArrayList<>();

	public GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
		super("game", parent);
		this.transformer = transformer;
	}

	static boolean isOwn(String name) {
		for (String p : OWN)
			if (name.startsWith(p))
				return true;
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isOwn(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				byte[] bytes = bytesOf(getParent(), name);
				if (bytes == null)
					throw new ClassNotFoundException(name);
				byte[] original = bytes;
				bytes = transformer.transformClassBytes(name, name, bytes);
				if (!Arrays.equals(original, bytes))
					transformed.add(name);
				c = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve)
				resolveClass(c);
			return c;
		}
	}

	static byte[] bytesOf(ClassLoader from, String name) {
		try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
