// Stand-in for Minecraft's screen: keeps its widgets, draws them, and hands clicks, drags,
// wheel, keys and typed characters to them and to its focused element.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364 {
	public final class_2561 title;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	public final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	/** Lays the screen out at the given size: clears its widgets, then runs method_25426. */
	public void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_37067();
		method_25426();
		ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	protected void method_25426() {
	}

	protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
		drawables.add(widget);
		children.add(widget);
		return widget;
	}

	protected void method_37067() {
		drawables.clear();
		children.clear();
		focused = null;
	}

	public class_364 method_25399() {
		return focused;
	}

	public void method_25395(class_364 element) {
		if (focused != null)
			focused.method_25365(false);
		focused = element;
		if (element != null)
			element.method_25365(true);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4068 d : new ArrayList<>(drawables))
			d.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		for (class_364 child : new ArrayList<>(children)) {
			if (child.method_25402(click, doubleClick)) {
				method_25395(child);
				if (click.method_74245() == 0)
					dragging = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		if (click.method_74245() == 0)
			dragging = false;
		return focused != null && focused.method_25406(click);
	}

	@Override
	public boolean method_25403(class_11909 click, double dx, double dy) {
		return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, dx, dy);
	}

	@Override
	public boolean method_25401(double x, double y, double scrollX, double scrollY) {
		// Each hovered child is offered the wheel until one takes it, where the game offers it to
		// the first hovered child only.
		for (class_364 child : children)
			if (child.method_25405(x, y) && child.method_25401(x, y, scrollX, scrollY))
				return true;
		return false;
	}

	/** Escape closes the screen; other keys go to the focused element. */
	@Override
	public boolean method_25404(class_11908 key) {
		// Escape always closes here, unlike the game, which closes only when method_25421 returns
		// true.
		if (key.comp_4795() == 256) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(key);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		return focused != null && focused.method_25400(chr);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	@Override
	public void method_25365(boolean focused) {
	}

	@Override
	public boolean method_25370() {
		return false;
	}
}
