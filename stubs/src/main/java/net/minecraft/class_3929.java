// Stand-in for Minecraft's handled-screen factory table: binds a menu type to its screen.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3929 {
	public interface class_3930<M extends class_1703, S extends class_437> {
		S create(M menu, class_1661 inventory, class_2561 title);
	}

	public static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

	public static <M extends class_1703, S extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, S> provider) {
		if (PROVIDERS.put(type, provider) != null)
			throw new IllegalStateException("Duplicate screen registration for " + type);
	}
}
