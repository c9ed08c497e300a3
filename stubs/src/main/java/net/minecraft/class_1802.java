// Stand-in for Minecraft's item table: the items the mod tests stacks against, each named by its field.
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_8891 = new class_1792("field_8891");
	public static final class_1792 field_8073 = new class_1792("field_8073");
	public static final class_1792 field_22022 = new class_1792("field_22022");
	public static final class_1792 field_22026 = new class_1792("field_22026");
	public static final class_1792 field_8102 = new class_1792("field_8102");
	public static final class_1792 field_43202 = new class_1792("field_43202");
}
