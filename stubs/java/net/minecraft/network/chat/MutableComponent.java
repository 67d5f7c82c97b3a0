// Stand-in for Minecraft's MutableComponent: text that can still be styled (colours are not drawn here).
package net.minecraft.network.chat;

public final class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withColor(int color) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
