package fr.branonix.chapochapo;

/** Cuts a played script's output at its "echo MARK" lines. */
public final class Part {
	/** What the script printed from "echo MARK" up to the next echo. */
	public static String of(String out, String mark) {
		int from = out.indexOf("> echo " + mark + "\n");
		// Searches past this echo. A missing mark leaves from at -1, so substring throws.
		int to = out.indexOf("> echo ", from + 1);
		return out.substring(from, to < 0 ? out.length() : to);
	}
}
