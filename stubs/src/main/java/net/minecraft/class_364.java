// Stand-in for Minecraft's GUI element: what a screen hands input to.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(class_11909 click, boolean doubleClick) {
		return false;
	}

	default boolean method_25406(class_11909 click) {
		return false;
	}

	default boolean method_25403(class_11909 click, double dx, double dy) {
		return false;
	}

	default boolean method_25401(double x, double y, double scrollX, double scrollY) {
		return false;
	}

	default boolean method_25404(class_11908 key) {
		return false;
	}

	default boolean method_25400(class_11905 chr) {
		return false;
	}

	default boolean method_25405(double x, double y) {
		return false;
	}

	void method_25365(boolean focused);

	boolean method_25370();
}
