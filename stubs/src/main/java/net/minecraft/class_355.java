// Stand-in for Minecraft's player list (tab) HUD: its header and footer.
package net.minecraft;

public class class_355 {
	private class_2561 header;
	private class_2561 footer;

	public void setHeader(class_2561 header) {
		this.header = header;
	}

	public void setFooter(class_2561 footer) {
		this.footer = footer;
	}
}
