// Stand-in for Fabric API's event: keeps its listeners in order; the invoker calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Unlike Fabric API's event, this one has no phases.
 */
public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final T invoker;

	/** invokerOf builds the one callback that runs every listener of the list it is given. */
	public Event(Function<List<T>, T> invokerOf) {
		this.invoker = invokerOf.apply(listeners);
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	public T invoker() {
		return invoker;
	}
}
