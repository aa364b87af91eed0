package com.syvovel;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.blockentity.GamblingBlockEntities;
import com.syvovel.item.GamblingItems;
import com.syvovel.network.BaccaratActionPacket;
import com.syvovel.network.BaccaratStatePacket;
import com.syvovel.network.BlackjackActionPacket;
import com.syvovel.network.BlackjackStatePacket;
import com.syvovel.network.ChipExchangeActionPacket;
import com.syvovel.network.ChipExchangeStatePacket;
import com.syvovel.network.CrapsActionPacket;
import com.syvovel.network.CrapsStatePacket;
import com.syvovel.network.PokerActionPacket;
import com.syvovel.network.PokerStatePacket;
import com.syvovel.network.RouletteActionPacket;
import com.syvovel.network.RouletteStatePacket;
import com.syvovel.network.VideoPokerActionPacket;
import com.syvovel.network.VideoPokerStatePacket;
import com.syvovel.screen.BaccaratScreenHandler;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.ChipExchangeScreenHandler;
import com.syvovel.screen.CrapsScreenHandler;
import com.syvovel.screen.PokerScreenHandler;
import com.syvovel.screen.RouletteScreenHandler;
import com.syvovel.screen.VideoPokerScreenHandler;
import com.syvovel.util.BlackjackChatHandler;
import com.syvovel.util.CasinoCommands;
import com.syvovel.villager.DealerProfessionHelper;
import com.syvovel.villager.GamblingVillager;
import com.syvovel.world.GamblingFeatures;
import com.syvovel.world.GamblingStructures;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main entrypoint, named in fabric.mod.json. The order of onInitialize matters: blocks
 * before the items, block entity types and POI that list them, and the blocks, items and dealer
 * profession before the commands and structures that use them.
 */
public class SyvoVel implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("syvovel");

    @Override
    public void onInitialize() {
        // Also registers each block's item, so the item group's entries find them.
        GamblingBlocks.register();
        GamblingItems.register();
        // Lists the table blocks as the blocks of each entity type.
        GamblingBlockEntities.register();

        // Each handler's constructor reads its TYPE.
        BlackjackScreenHandler.register();
        RouletteScreenHandler.register();
        PokerScreenHandler.register();
        CrapsScreenHandler.register();
        BaccaratScreenHandler.register();
        VideoPokerScreenHandler.register();
        ChipExchangeScreenHandler.register();

        BlackjackActionPacket.register();
        RouletteActionPacket.register();
        PokerActionPacket.register();
        CrapsActionPacket.register();
        BaccaratActionPacket.register();
        VideoPokerActionPacket.register();
        ChipExchangeActionPacket.register();

        BlackjackStatePacket.register();
        RouletteStatePacket.register();
        PokerStatePacket.register();
        CrapsStatePacket.register();
        BaccaratStatePacket.register();
        VideoPokerStatePacket.register();
        ChipExchangeStatePacket.register();

        // Reads the poker table's states for the dealer's workstation.
        GamblingVillager.register();
        DealerProfessionHelper.register();
        CasinoCommands.register();
        BlackjackChatHandler.register();
        GamblingStructures.register();
        GamblingFeatures.register();

        LOGGER.info("SyvoVel initialized.");
    }
}
