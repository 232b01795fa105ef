/*
 * Serves as the Forge mod entry point. The constructor adds the common-setup listener to the mod
 * event bus, registers this instance and a new FnafEvents on the Forge game event bus, and adds
 * the game returned by FnafGameManager.get() to MinigameRegistry. When the server later fires
 * RegisterCommandsEvent, command registration is handed to FnafCommands.
 */
package com.ixvevan.minigame;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Haupt-Mod-Klasse: registriert Event-Listener, Befehle und das FNAF-Minispiel.
 */
@Mod(FnafMinigameMod.MOD_ID)
public class FnafMinigameMod {
    public static final String MOD_ID = "fnaf_minigame";
    public static final Logger LOGGER = LogManager.getLogger();

    public FnafMinigameMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Setup Event registrieren
        modEventBus.addListener(this::setup);

        // Forge Game Events auf Main-Event-Bus registrieren
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new FnafEvents());

        // Registriere das Fnaf Mini-Spiel bei der zentralen Registry
        MinigameRegistry.register(FnafGameManager.get());
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("FNAF Minigame Mod initialized for Minecraft 1.20.1 Forge!");
    }

    /**
     * This handler is reached only because the constructor registered this instance on
     * MinecraftForge.EVENT_BUS; it is non-static, so registering the class alone would not find
     * it.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        FnafCommands.register(event.getDispatcher());
    }
}
