// Stand-in for Minecraft holding only what this mod calls: a console host for a dedicated server.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loads a mod as Forge would, starts a dedicated server in the game folder and reads one action a
 * line; what each player is shown is printed behind the player's name.
 */
public class Main {
    private static final String HELP = "Actions: join <name> [op] | leave <name> | run <name> <command> | tp <name> <x> <y> <z> [yaw]"
            + " | mode <name> <creative|survival|adventure|spectator> | tick [n] | menu <name> | click <name> <slot>"
            + " | use <name> <x> <y> <z> | interact <name> <n> | attack <name> <n> | break <name> <x> <y> <z>"
            + " | place <name> <x> <y> <z> <block> | drop <name> | pickup <name> <n> | hurt <name> <amount> | give <name> <item>"
            + " | setblock <x> <y> <z> <block> [open] | block <x> <y> <z> | summon <entity> <x> <y> <z> | list | stop";

    private final MinecraftServer server;
    private final PrintStream out;
    private final Map<ServerPlayer, Integer> printed = new HashMap<>();
    private final Map<ServerPlayer, String> lastActionBar = new HashMap<>();

    private Main(MinecraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    /**
     * Takes only a mod class name and reads actions from standard input; Minecraft's Main instead
     * parses options such as --nogui and --world and runs a real server.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: Main <mod class>");
            System.exit(2);
        }
        Main host = start(Paths.get("run"), args[0], System.out);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && host.handle(line)) { }
        host.stop();
    }

    /** The game folder holds config/ and world/ and is the server folder; the mod is loaded, then the server started. */
    public static Main start(Path gameDir, String modClass, PrintStream out) throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
        Files.createDirectories(gameDir.resolve("config"));
        FMLPaths.setGameDir(gameDir);
        Bootstrap.bootStrap();
        registerCompanionMod();
        MinecraftForge.EVENT_BUS.unregisterAll();

        Class<?> type = Class.forName(modClass);
        String modId = type.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.begin();
        type.getConstructor().newInstance();
        Language.loadModLanguage(type.getClassLoader(), modId);
        context.getModEventBus().post(new FMLCommonSetupEvent());

        // No eula.txt or server.properties is read and no network port is opened here, unlike a
        // real dedicated server start.
        MinecraftServer server = new MinecraftServer(gameDir.toFile(), gameDir.resolve("world").toFile());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        out.println("Server started in " + gameDir.toAbsolutePath().normalize() + " with mod " + modId);
        return new Main(server, out);
    }

    /** Plain stand-ins for the companion mod's mobs and flashlight, whose ids the mod names. */
    private static void registerCompanionMod() {
        ResourceLocation flashlight = new ResourceLocation("management_wanted", "flashlight");
        if (ForgeRegistries.ITEMS.getValue(flashlight) != null) return;
        ForgeRegistries.ITEMS.register(flashlight, new Item());
        for (String id : new String[] {"nightmarionne", "nightmare_freddy_day", "nightmare_freddy_night"}) {
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("management_wanted", id), new EntityType<Mob>((t, level) -> new Mob(t, level, 0.25)));
        }
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " online");
        return p;
    }

    /** Runs one action; false after stop. */
    public boolean handle(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            if (!act(a, line.trim())) return false;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("! " + (e.getMessage() != null ? e.getMessage() : "Bad input: " + line));
        }
        flush();
        return true;
    }

    private boolean act(String[] a, String line) {
        ServerLevel level = server.m_129783_();
        switch (a[0]) {
            case "" -> { }
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "leave" -> server.m_6846_().remove(player(a[1]));
            case "run" -> {
                ServerPlayer p = player(a[1]);
                server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line.split("\\s+", 3)[2]);
            }
            case "tp" -> {
                ServerPlayer p = player(a[1]);
                float yaw = a.length > 5 ? Float.parseFloat(a[5]) : p.m_146908_();
                p.m_8999_(level, num(a[2]), num(a[3]), num(a[4]), yaw, p.m_146909_());
            }
            case "mode" -> {
                GameType type = GameType.byName(a[2]);
                if (type == null) throw new IllegalArgumentException("Unknown game mode " + a[2]);
                player(a[1]).m_143403_(type);
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                    flush();
                }
            }
            case "menu" -> printMenu(player(a[1]));
            case "click" -> {
                ServerPlayer p = player(a[1]);
                if (p.containerMenu == null) throw new IllegalArgumentException(a[1] + " has no menu open");
                p.containerMenu.m_150399_(Integer.parseInt(a[2]), 0, ClickType.PICKUP, p);
            }
            case "use" -> use(player(a[1]), pos(a, 2));
            case "interact" -> {
                ServerPlayer p = player(a[1]);
                Entity target = entity(a[2]);
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(p, target))) {
                    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, target));
                }
            }
            case "attack" -> {
                ServerPlayer p = player(a[1]);
                Entity target = entity(a[2]);
                if (p.getGameMode() != GameType.SPECTATOR && !MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, target))) {
                    // Every hit does 1.0 damage, whatever is held; in Minecraft a player's attack
                    // damage comes from the weapon, attributes, enchantments and attack cooldown.
                    target.m_6469_(level.m_269111_().playerAttack(p), 1.0f);
                }
            }
            case "break" -> {
                ServerPlayer p = player(a[1]);
                BlockPos pos = pos(a, 2);
                if (canBuild(p) && !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), p))) {
                    level.m_46961_(pos, false);
                }
            }
            case "place" -> {
                ServerPlayer p = player(a[1]);
                BlockPos pos = pos(a, 2);
                // The block comes from its id, and nothing held is needed or used up, unlike
                // placing in Minecraft, which takes the block item from the hand.
                BlockState state = block(a[5]).defaultBlockState();
                if (canBuild(p) && !MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p, level, pos, state))) {
                    level.m_7731_(pos, state, 3);
                }
            }
            case "drop" -> drop(player(a[1]));
            case "pickup" -> {
                ServerPlayer p = player(a[1]);
                if (!(entity(a[2]) instanceof ItemEntity item)) throw new IllegalArgumentException("Entity " + a[2] + " is no item");
                // No distance or pickup-delay check here; in Minecraft an item is only picked up
                // when the player touches it after its delay has run out.
                if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, item)) && p.m_150109_().m_36054_(item.getItem())) {
                    item.m_146870_();
                }
            }
            case "hurt" -> player(a[1]).m_6469_(level.m_269111_().generic(), Float.parseFloat(a[2]));
            case "give" -> {
                ServerPlayer p = player(a[1]);
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(a[2]));
                if (item == null) throw new IllegalArgumentException("Unknown item " + a[2]);
                p.m_150109_().m_6836_(p.m_150109_().selected, new ItemStack(item));
            }
            case "setblock" -> {
                BlockState state = block(a[4]).defaultBlockState();
                if (a.length > 5 && a[5].equals("open")) state = state.m_61124_(BlockStateProperties.f_61446_, true);
                level.m_7731_(pos(a, 1), state, 3);
            }
            case "block" -> out.println(pos(a, 1).m_123344_() + ": " + level.m_8055_(pos(a, 1)));
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(a[1]));
                Entity e = type != null ? type.m_20615_(level) : null;
                if (e == null) throw new IllegalArgumentException("Can't summon " + a[1]);
                e.m_6034_(num(a[2]), num(a[3]), num(a[4]));
                level.m_7967_(e);
                out.println("Summoned #" + e.getId() + " " + a[1]);
            }
            case "list" -> list();
            case "help" -> out.println(HELP);
            case "stop" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("Unknown action " + a[0]);
        }
        return true;
    }

    private void join(String name, boolean op) {
        if (server.m_6846_().m_11255_(name) != null) throw new IllegalArgumentException(name + " is online already");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), profile);
        p.m_7678_(0.5, ServerLevel.SPAWN_Y, 0.5, 0, 0);
        if (op) server.m_6846_().op(profile);
        server.m_6846_().placeNewPlayer(p);
        out.println(name + " joined the game" + (op ? " (operator)" : ""));
    }

    /** Right-click: the door, trapdoor or gate opens or shuts unless the event was canceled. */
    private void use(ServerPlayer p, BlockPos pos) {
        ServerLevel level = server.m_129783_();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos))) return;
        BlockState state = level.m_8055_(pos);
        // Only the open flag of a hand-openable block flips; a Minecraft right-click also runs
        // other blocks' and the held item's own use actions.
        if (state.m_60734_().opensByHand() && p.getGameMode() != GameType.SPECTATOR) {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, !state.m_61143_(BlockStateProperties.f_61446_)), 3);
        }
    }

    /** Adventure and spectator players can't break or place blocks. */
    private boolean canBuild(ServerPlayer p) {
        // Adventure mode blocks all building here, while Minecraft lets an adventure player break
        // or place with items tagged CanDestroy or CanPlaceOn.
        if (p.getGameMode() == GameType.ADVENTURE || p.getGameMode() == GameType.SPECTATOR) {
            out.println("! " + p.m_6302_() + " can't build in " + p.getGameMode().getName() + " mode");
            return false;
        }
        return true;
    }

    /** The main-hand stack is tossed; a canceled toss gives it back. */
    private void drop(ServerPlayer p) {
        Inventory inv = p.m_150109_();
        ItemStack stack = inv.getSelected();
        if (stack.m_41619_()) return;
        inv.m_6836_(inv.selected, ItemStack.f_41583_);
        ItemEntity item = EntityType.ITEM.m_20615_(p.m_284548_());
        item.setItem(stack);
        // The tossed item gets no motion here; Minecraft throws it forward in the look direction
        // and gives it a pickup delay.
        item.m_6034_(p.m_20185_(), p.m_20186_() + 1.3, p.m_20189_());
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, p))) inv.m_6836_(inv.selected, stack);
        else p.m_284548_().m_7967_(item);
    }

    private void printMenu(ServerPlayer p) {
        if (!(p.containerMenu instanceof ChestMenu menu)) throw new IllegalArgumentException(p.m_6302_() + " has no chest menu open");
        for (int slot = 0; slot < 27; slot++) {
            ItemStack stack = menu.getContainer().m_8020_(slot);
            if (stack.m_41619_()) continue;
            StringBuilder sb = new StringBuilder("slot " + slot + ": " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " \"" + plain(stack.getHoverName()) + "\"");
            if (stack.getTag() != null) {
                ListTag lore = stack.getTag().m_128469_("display").m_128437_("Lore", 8);
                for (int i = 0; i < lore.size(); i++) sb.append(" | ").append(plain(Component.Serializer.fromJson(lore.getString(i))));
            }
            out.println(sb);
        }
    }

    private void list() {
        ServerLevel level = server.m_129783_();
        out.println("Day time " + level.getDayTime());
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            StringBuilder sb = new StringBuilder(p.m_6302_() + " at " + p.m_20182_() + ", " + p.getGameMode().getName() + ", health " + p.getHealth());
            for (MobEffectInstance e : p.getActiveEffects()) sb.append(", ").append(e);
            for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                ItemStack s = p.m_150109_().m_8020_(i);
                if (!s.m_41619_()) sb.append(", slot ").append(i).append(": ").append(s);
            }
            out.println(sb);
        }
        for (Entity e : level.m_8583_()) {
            if (e instanceof ServerPlayer) continue;
            StringBuilder sb = new StringBuilder("#" + e.getId() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " at " + e.m_20182_());
            if (!e.m_19880_().isEmpty()) sb.append(", tags ").append(e.m_19880_());
            if (e.m_7770_() != null) sb.append(", named \"").append(plain(e.m_7770_())).append('"');
            if (e instanceof LivingEntity le) sb.append(", health ").append(le.getHealth());
            if (e instanceof ItemEntity item) sb.append(", ").append(item.getItem());
            out.println(sb);
        }
    }

    /** Prints what each player was shown since the last time; an unchanged action bar is not repeated. */
    private void flush() {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            int from = printed.getOrDefault(p, 0);
            for (ServerPlayer.Shown s : p.shown.subList(from, p.shown.size())) {
                String text = plain(s.text());
                if (s.kind().equals("actionbar")) {
                    if (text.equals(lastActionBar.put(p, text))) continue;
                }
                out.println("[" + p.m_6302_() + "] " + (s.kind().equals("chat") ? "" : s.kind() + ": ") + text);
            }
            printed.put(p, p.shown.size());
        }
    }

    /** The text without formatting codes. */
    private static String plain(Component c) {
        return c.getString().replaceAll("\u00a7.", "");
    }

    private Entity entity(String number) {
        int id = Integer.parseInt(number.replace("#", ""));
        for (Entity e : server.m_129783_().m_8583_()) if (e.getId() == id) return e;
        throw new IllegalArgumentException("No entity #" + id);
    }

    private static Block block(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block " + id);
        return block;
    }

    private static double num(String s) { return Double.parseDouble(s); }

    private static BlockPos pos(String[] a, int from) {
        return BlockPos.m_274561_(num(a[from]), num(a[from + 1]), num(a[from + 2]));
    }

    /** ServerStoppingEvent, then the world's data is saved. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveAll();
        flush();
        out.println("Server stopped");
    }
}
