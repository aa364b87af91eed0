// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ServerCommandSource (who runs a command: entity or console, with a permission level).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_1297 entityOrNull, int permissionLevel) {
        this.server = server;
        this.entity = entityOrNull;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public String getNameStandin() {
        return entity != null ? entity.method_5477().getString() : "Server";
    }

    /** Sends feedback to the source; when broadcast, the other online operators see it as [name: text]. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        class_2561 text = feedback.get();
        if (entity instanceof class_1657 player) player.method_7353(text, false);
        else System.out.println("[Server] " + text.getString());
        // Unlike Minecraft, no sendCommandFeedback game rule is checked and the line is sent
        // plain; Minecraft sends it gray and italic and only to operators while that rule is on.
        if (broadcast && server != null) {
            for (class_3222 op : server.method_3760().method_14571()) {
                if (op == entity) continue;
                op.method_7353(class_2561.method_43470("[" + getNameStandin() + ": " + text.getString() + "]"), false);
            }
        }
    }

    public void method_9213(class_2561 message) {
        if (entity instanceof class_1657 player)
            player.method_7353(class_2561.method_43470(message.getString()).method_27692(class_124.field_1061), false);
        else System.out.println("[Server] ERROR: " + message.getString());
    }
}
