// Stand-in for Minecraft's client: the one instance the mod reads its state from. The host fills it.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public class_746 field_1724;
	public class_1937 field_1687;
	public final class_315 field_1690 = new class_315();
	public final class_329 field_1705 = new class_329();
	public class_437 field_1755;
	public final class_636 field_1761 = new class_636(this);
	public final class_327 field_1772 = new class_327();
	public final class_1041 window = new class_1041();
	/** Frames per second as last counted. */
	public int fps;
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	/** Opens a screen (null closes it), laid out at the window's scaled size. */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null)
			screen.init(this, window.method_4486(), window.method_4502());
	}

	public class_634 method_1562() {
		return field_1724 == null ? null : field_1724.field_3944;
	}

	/** Only a remote server is joined here, never the integrated one. */
	public boolean method_1496() {
		return false;
	}

	public int method_47599() {
		return fps;
	}

	public class_1041 method_22683() {
		return window;
	}

	/** The attack key's action: nothing is targeted in this world, so nothing is hit. */
	public boolean method_1536() {
		return false;
	}

	/** The use key's action: the empty world has nothing to use. */
	public void method_1583() {
	}

	public synchronized void execute(Runnable task) {
		// Always queued until runTasks, whereas Minecraft runs it at once when already on the
		// client thread.
		tasks.add(task);
	}

	/** Runs the tasks queued with execute, as the client thread does each frame. */
	public void runTasks() {
		Runnable task;
		while ((task = poll()) != null)
			task.run();
	}

	private synchronized Runnable poll() {
		return tasks.poll();
	}
}
