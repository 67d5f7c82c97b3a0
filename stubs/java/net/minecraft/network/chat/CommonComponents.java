// Stand-in for Minecraft's CommonComponents: the words on common buttons.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.literal("Done");
    public static final Component GUI_CANCEL = Component.literal("Cancel");
    public static final Component GUI_BACK = Component.literal("Back");

    private CommonComponents() {}
}
