/*
 * Sets up the client side of the seven casino games: each game's screen handler TYPE is paired
 * with the constructor of its screen class, then one receiver per game is registered for that
 * game's state packets. The pairings and receivers match, game for game, the handler and
 * StatePacket registrations SyvoVel makes, so a new game needs an entry in both entrypoints.
 */
package com.syvovel;

import com.syvovel.network.BaccaratStateReceiver;
import com.syvovel.network.BlackjackStateReceiver;
import com.syvovel.network.ChipExchangeStateReceiver;
import com.syvovel.network.CrapsStateReceiver;
import com.syvovel.network.PokerStateReceiver;
import com.syvovel.network.RouletteStateReceiver;
import com.syvovel.network.VideoPokerStateReceiver;
import com.syvovel.screen.BaccaratScreen;
import com.syvovel.screen.BaccaratScreenHandler;
import com.syvovel.screen.BlackjackScreen;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.ChipExchangeScreen;
import com.syvovel.screen.ChipExchangeScreenHandler;
import com.syvovel.screen.CrapsScreen;
import com.syvovel.screen.CrapsScreenHandler;
import com.syvovel.screen.PokerScreen;
import com.syvovel.screen.PokerScreenHandler;
import com.syvovel.screen.RouletteScreen;
import com.syvovel.screen.RouletteScreenHandler;
import com.syvovel.screen.VideoPokerScreen;
import com.syvovel.screen.VideoPokerScreenHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3929;

/**
 * The mod's client entrypoint, named in fabric.mod.json. It runs after SyvoVel.onInitialize, so
 * every screen handler TYPE read here is already registered.
 */
@Environment(EnvType.CLIENT)
public class SyvoVelClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each call links one handler TYPE to its screen constructor, so a handler the server
        // opens for a table, such as the BlackjackScreenHandler a blackjack table creates, is
        // shown with the screen of the same game.
        class_3929.method_17542(BlackjackScreenHandler.TYPE, BlackjackScreen::new);
        class_3929.method_17542(RouletteScreenHandler.TYPE, RouletteScreen::new);
        class_3929.method_17542(PokerScreenHandler.TYPE, PokerScreen::new);
        class_3929.method_17542(CrapsScreenHandler.TYPE, CrapsScreen::new);
        class_3929.method_17542(BaccaratScreenHandler.TYPE, BaccaratScreen::new);
        class_3929.method_17542(VideoPokerScreenHandler.TYPE, VideoPokerScreen::new);
        class_3929.method_17542(ChipExchangeScreenHandler.TYPE, ChipExchangeScreen::new);

        // One receiver for each StatePacket type registered in SyvoVel.
        BlackjackStateReceiver.register();
        RouletteStateReceiver.register();
        PokerStateReceiver.register();
        CrapsStateReceiver.register();
        BaccaratStateReceiver.register();
        VideoPokerStateReceiver.register();
        ChipExchangeStateReceiver.register();
    }
}
