/*
 * Fills and runs a 3×3 crafting grid inside a digital storage terminal menu, with ingredients
 * drawn from the grid, the player's inventory and the storage network. The constructor adds the
 * grid and result slots after the superclass's slots and restores the terminal's saved grid. Every
 * grid change is saved back on the server and recomputes the result, which is pushed to the client
 * in its own packet. configureRecipeFromViewer matches a recipe greedily against those sources,
 * extracts network items with rollback, refills the grid and sends ghost stacks for unmatched
 * cells. Energy access gates the result slot, and taking a result costs a storage operation.
 */
package com.privadex.bquarry.menu;

import com.privadex.bquarry.block.entity.DigitalCraftingTerminalBlockEntity;
import com.privadex.bquarry.network.ModNetworking;
import com.privadex.bquarry.registry.ModBlocks;
import com.privadex.bquarry.registry.ModMenus;
import com.privadex.bquarry.storage.DigitalStorageNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1715;
import net.minecraft.class_1731;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2653;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_3955;
import net.minecraft.class_3956;

public final class DigitalCraftingTerminalMenu extends DigitalStorageTerminalMenu {
    /**
     * Grid slots are expected at indices 97 to 105 and the result at 106, so RESULT_SLOT shares
     * CRAFT_END's value and player slots stop where the grid begins.
     */
    public static final int CRAFT_START = 97;
    public static final int CRAFT_END = 106;
    public static final int RESULT_SLOT = CRAFT_END;
    public static final int PLAYER_END = CRAFT_START;
    /**
     * Charged once per distinct network entry used by an auto-fill, not per item: drawing from two
     * different network entries costs 8 however many items each supplies.
     */
    private static final long ENERGY_PER_AUTO_CRAFT = 4L;

    private final class_1657 player;
    /**
     * Built with this menu as its owner, so its changes reach the method_7609 override, which
     * tells it apart from other inventories by identity.
     */
    private final class_1715 craftingSlots = new class_1715(this, 3, 3);
    private final class_1731 resultSlots = new class_1731();
    /**
     * Display-only stacks for the nine grid cells, each either empty or a count-one copy; they
     * never hold real items.
     */
    private final class_1799[] ghostRecipe = new class_1799[9];
    /**
     * Last seen energy-access state, so method_7623 recomputes the result only when access flips
     * rather than on every call.
     */
    private boolean lastCraftingAccessible;
    /**
     * Raised while the saved grid is copied in, so the resulting change events neither save the
     * half-loaded grid back nor recompute the result.
     */
    private boolean loadingPersistentGrid;

    /**
     * Reads the terminal position from the opening buffer and resolves the terminal locally.
     */
    public DigitalCraftingTerminalMenu(int containerId, class_1661 playerInventory, class_2540 buffer) {
        this(containerId, playerInventory, buffer.method_10811());
    }

    /**
     * The terminal may be null here if no matching block entity is at the position; a fresh
     * class_3919 sized MENU_DATA_COUNT holds the synced data.
     */
    private DigitalCraftingTerminalMenu(int containerId, class_1661 playerInventory, class_2338 pos) {
        this(containerId, playerInventory, findCraftingTerminal(playerInventory, pos), new class_3919(DigitalCraftingTerminalBlockEntity.MENU_DATA_COUNT), pos);
    }

    /**
     * Uses the terminal's own menu data and position, so values stay tied to the live block
     * entity.
     */
    public DigitalCraftingTerminalMenu(int containerId, class_1661 playerInventory,
            DigitalCraftingTerminalBlockEntity terminal) {
        this(containerId, playerInventory, terminal, terminal.getMenuData(), terminal.method_11016());
    }

    private DigitalCraftingTerminalMenu(int containerId, class_1661 playerInventory,
            DigitalCraftingTerminalBlockEntity terminal, class_3913 data, class_2338 pos) {
        super(ModMenus.DIGITAL_CRAFTING_TERMINAL.get(), containerId, playerInventory, terminal, data, pos,
                324, 56, 8, 140 + 30);
        this.player = playerInventory.field_7546;
        Arrays.fill(ghostRecipe, class_1799.field_8037);

        // Slot index is column + row * 3, matching the ordering recipeGrid and ghostRecipe use.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                method_7621(new class_1735(craftingSlots, column + row * 3,
                        190 + column * 18, 173 + row * 18));
            }
        }

        method_7621(new class_1734(this.player, craftingSlots, resultSlots, 0, 278, 191) {
            @Override
            public boolean method_7674(class_1657 player) {
                // Results can be taken only while the terminal has storage-access energy; with no
                // terminal nothing can be taken.
                return terminal != null && terminal.hasStorageAccessEnergy() && super.method_7674(player);
            }

            @Override
            public void method_7667(class_1657 player, class_1799 stack) {
                // The client always runs the superclass handling; the server runs it only after
                // consumeStorageOperationEnergy succeeds.
                if (player.method_37908().method_8608()
                        || (terminal != null && terminal.consumeStorageOperationEnergy())) {
                    super.method_7667(player, stack);
                }
            }
        });

        // Copying under the flag keeps method_7609 from saving the grid back while it is being
        // loaded.
        if (terminal != null) {
            loadingPersistentGrid = true;
            terminal.copyCraftingGridTo(craftingSlots);
            loadingPersistentGrid = false;
        }
        // Set before the first updateCraftingResult so the next method_7623 only reacts to a real
        // change of access.
        lastCraftingAccessible = terminal != null && terminal.hasStorageAccessEnergy();
        updateCraftingResult();
    }

    private static DigitalCraftingTerminalBlockEntity findCraftingTerminal(class_1661 inventory, class_2338 pos) {
        class_2586 blockEntity = inventory.field_7546.method_37908().method_8321(pos);
        // Yields null rather than failing when the block entity is missing or of another type.
        return blockEntity instanceof DigitalCraftingTerminalBlockEntity terminal ? terminal : null;
    }

    public void configureRecipeFromViewer(class_3222 serverPlayer, class_2960 recipeId) {
        // Acts only for a player who has this exact menu open, can still use it, and while the
        // terminal has energy.
        if (terminal == null || serverPlayer.field_7512 != this || !method_7597(serverPlayer)
                || !terminal.hasStorageAccessEnergy()) {
            return;
        }
        Optional<? extends class_1860<?>> recipeOptional = serverPlayer.method_37908().method_8433().method_8130(recipeId);
        // Only crafting recipes that fit a 3×3 grid and for which method_8118 is false are filled.
        if (recipeOptional.isEmpty() || !(recipeOptional.get() instanceof class_3955 recipe)
                || recipe.method_8118() || !recipe.method_8113(3, 3)) {
            return;
        }
        // Greedy matching: each non-empty cell takes the first source with units left, in the
        // order grid, player inventory, network. With three plank cells, one plank in the grid and
        // 64 in the player inventory, cell 0 takes the grid plank (1 to 0) and cells 1 and 2 take
        // from the player stack (64 to 62).
        class_1856[] desired = recipeGrid(recipe);
        List<IngredientSource> sources = availableSources();
        IngredientSource[] selected = new IngredientSource[9];
        int matchedIngredients = 0;
        for (int slot = 0; slot < desired.length; slot++) {
            class_1856 ingredient = desired[slot];
            if (ingredient == null || ingredient.method_8103()) {
                continue;
            }
            IngredientSource match = null;
            for (IngredientSource source : sources) {
                if (source.available > 0 && ingredient.method_8093(source.prototype)) {
                    match = source;
                    break;
                }
            }
            // Unmatched cells are left for the ghost display rather than aborting the fill.
            if (match == null) {
                continue;
            }
            selected[slot] = match;
            match.available--;
            matchedIngredients++;
        }
        if (matchedIngredients == 0) {
            return;
        }

        // Identity keys because IngredientSource keeps the default equals; each source gets the
        // number of cells it fills.
        Map<IngredientSource, Integer> reservations = new IdentityHashMap<>();
        for (IngredientSource source : selected) {
            if (source != null) {
                reservations.merge(source, 1, Integer::sum);
            }
        }
        long networkOperations = reservations.keySet().stream()
                .filter(source -> source.kind == SourceKind.NETWORK)
                .count();
        long energyCost = networkOperations * ENERGY_PER_AUTO_CRAFT;
        // Energy is checked before any extraction, so a shortfall leaves every inventory
        // untouched.
        if (terminal.getEnergyStorage().getAmount() < energyCost) {
            return;
        }

        List<class_1799> extracted = new ArrayList<>();
        for (Map.Entry<IngredientSource, Integer> reservation : reservations.entrySet()) {
            IngredientSource source = reservation.getKey();
            if (source.kind != SourceKind.NETWORK) {
                continue;
            }
            class_1799 stack = terminal.extractDigital(
                    source.prototype, reservation.getValue(), false, true);
            // A short extraction returns everything taken so far, the partial stack included, to
            // the network; grid and player stacks have not been changed yet, so nothing else needs
            // undoing.
            if (stack.method_7947() != reservation.getValue()) {
                if (!stack.method_7960()) {
                    extracted.add(stack);
                }
                for (class_1799 rollback : extracted) {
                    terminal.insertDigital(rollback, false, false);
                }
                return;
            }
            extracted.add(stack);
        }

        // Reserved units are taken from grid and player slots only after all network extractions
        // succeeded.
        for (Map.Entry<IngredientSource, Integer> reservation : reservations.entrySet()) {
            IngredientSource source = reservation.getKey();
            int amount = reservation.getValue();
            if (source.kind == SourceKind.CRAFTING) {
                craftingSlots.method_5438(source.index).method_7934(amount);
            } else if (source.kind == SourceKind.PLAYER) {
                serverPlayer.method_31548().method_5438(source.index).method_7934(amount);
            }
        }

        // Empties every grid cell, keeping what remained after the reserved units were taken so it
        // can be stored later.
        List<class_1799> leftovers = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) {
            class_1799 leftover = craftingSlots.method_5441(slot);
            if (!leftover.method_7960()) {
                leftovers.add(leftover);
            }
        }

        // Each matched cell gets a count-one copy of its source's prototype.
        for (int slot = 0; slot < selected.length; slot++) {
            IngredientSource source = selected[slot];
            if (source == null) {
                continue;
            }
            class_1799 ingredient = source.prototype.method_7972();
            ingredient.method_7939(1);
            craftingSlots.method_5447(slot, ingredient);
        }
        class_1799[] ghosts = new class_1799[9];
        Arrays.fill(ghosts, class_1799.field_8037);
        // A ghost is made only for cells with a non-empty ingredient that found no source; it
        // shows the ingredient's first choice at count one.
        for (int slot = 0; slot < desired.length; slot++) {
            if (selected[slot] != null || desired[slot] == null || desired[slot].method_8103()) {
                continue;
            }
            class_1799[] choices = desired[slot].method_8105();
            if (choices.length > 0) {
                ghosts[slot] = choices[0].method_7972();
                ghosts[slot].method_7939(1);
            }
        }
        setGhostRecipe(ghosts);
        ModNetworking.sendDigitalCraftingGhosts(serverPlayer, field_7763, ghosts);

        // Leftovers go back to the network first; what it refuses goes to the player inventory,
        // and anything still left is dropped.
        for (class_1799 leftover : leftovers) {
            class_1799 remainder = terminal.insertDigital(leftover, false, false);
            if (!remainder.method_7960() && !serverPlayer.method_31548().method_7394(remainder)) {
                serverPlayer.method_7328(remainder, false);
            }
        }
        // The grid was changed directly, so the result is recomputed and changes broadcast
        // explicitly.
        serverPlayer.method_31548().method_5431();
        updateCraftingResult();
        method_7623();
    }

    /**
     * Shaped recipes are placed top-left in the 3×3 grid: in a 2-wide recipe, ingredient index
     * column + row * 2 goes to grid cell column + row * 3, so index 3 (row 1, column 1) lands in
     * cell 4. Shapeless ingredients fill cells in order, up to nine. Other cells keep
     * class_1856.field_9017.
     */
    private class_1856[] recipeGrid(class_3955 recipe) {
        class_1856[] grid = new class_1856[9];
        Arrays.fill(grid, class_1856.field_9017);
        List<class_1856> ingredients = recipe.method_8117();
        if (recipe instanceof class_1869 shaped) {
            for (int row = 0; row < shaped.method_8158(); row++) {
                for (int column = 0; column < shaped.method_8150(); column++) {
                    grid[column + row * 3] = ingredients.get(column + row * shaped.method_8150());
                }
            }
        } else {
            for (int index = 0; index < Math.min(grid.length, ingredients.size()); index++) {
                grid[index] = ingredients.get(index);
            }
        }
        return grid;
    }

    /**
     * Source order sets match priority: grid stacks, then the 36 player slots, then network
     * snapshot entries with index -1. Each source stores a count-one prototype copy plus a mutable
     * available count.
     */
    private List<IngredientSource> availableSources() {
        List<IngredientSource> sources = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = craftingSlots.method_5438(slot);
            if (!stack.method_7960()) {
                sources.add(new IngredientSource(SourceKind.CRAFTING, slot, stack, stack.method_7947()));
            }
        }
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                sources.add(new IngredientSource(SourceKind.PLAYER, slot, stack, stack.method_7947()));
            }
        }
        DigitalStorageNetwork.Snapshot snapshot = terminal.snapshot();
        for (DigitalStorageNetwork.StoredEntry entry : snapshot.entries()) {
            if (!entry.stack().method_7960() && entry.count() > 0L) {
                sources.add(new IngredientSource(SourceKind.NETWORK, -1, entry.stack(), entry.count()));
            }
        }
        return sources;
    }

    /**
     * Runs the same greedy matching as configureRecipeFromViewer but only counts matched cells;
     * decrements affect only the freshly built source list. The client uses the displayed network
     * stacks, since it has no network snapshot.
     */
    public int countAvailableIngredients(class_3955 recipe) {
        class_1856[] desired = recipeGrid(recipe);
        List<IngredientSource> sources = player.method_37908().method_8608()
                ? visibleClientSources()
                : availableSources();
        int matched = 0;
        for (class_1856 ingredient : desired) {
            if (ingredient == null || ingredient.method_8103()) {
                continue;
            }
            for (IngredientSource source : sources) {
                if (source.available > 0 && ingredient.method_8093(source.prototype)) {
                    source.available--;
                    matched++;
                    break;
                }
            }
        }
        return matched;
    }

    private List<IngredientSource> visibleClientSources() {
        List<IngredientSource> sources = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = craftingSlots.method_5438(slot);
            if (!stack.method_7960()) {
                sources.add(new IngredientSource(SourceKind.CRAFTING, slot, stack, stack.method_7947()));
            }
        }
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                sources.add(new IngredientSource(SourceKind.PLAYER, slot, stack, stack.method_7947()));
            }
        }
        // Network stock visible to the client comes from the display slots, cleaned and counted
        // through the superclass's helpers.
        for (int slot = 0; slot < DISPLAY_SLOTS; slot++) {
            class_1799 stack = display.method_5438(slot);
            if (!stack.method_7960()) {
                sources.add(new IngredientSource(SourceKind.NETWORK, -1,
                        cleanDisplayStack(stack), displayCount(stack)));
            }
        }
        return sources;
    }

    public void setGhostRecipe(class_1799[] ghosts) {
        for (int slot = 0; slot < ghostRecipe.length; slot++) {
            // A shorter input array pads the remaining cells with empty stacks; every entry is
            // copied and forced to count one.
            class_1799 stack = slot < ghosts.length ? ghosts[slot] : class_1799.field_8037;
            ghostRecipe[slot] = stack.method_7972();
            if (!ghostRecipe[slot].method_7960()) {
                ghostRecipe[slot].method_7939(1);
            }
        }
    }

    public class_1799 getGhostRecipeItem(int slot) {
        // Out-of-range indices return an empty stack instead of throwing.
        return slot >= 0 && slot < ghostRecipe.length ? ghostRecipe[slot] : class_1799.field_8037;
    }

    @Override
    public void method_7609(class_1263 inventory) {
        // Only grid changes outside loading count; saving happens on the server only, but the
        // result is recomputed on both sides.
        if (inventory == craftingSlots && !loadingPersistentGrid) {
            if (terminal instanceof DigitalCraftingTerminalBlockEntity craftingTerminal
                    && !player.method_37908().method_8608()) {
                craftingTerminal.saveCraftingGrid(craftingSlots);
            }
            updateCraftingResult();
        }
        super.method_7609(inventory);
    }

    /**
     * Runs on the server only. The result stays empty without energy, without a matching recipe,
     * when resultSlots.method_7665 refuses the recipe, or when method_45435 rejects the assembled
     * stack. The value is set in resultSlots, recorded with method_34245 and also sent directly as
     * a slot update for RESULT_SLOT.
     */
    private void updateCraftingResult() {
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        class_1799 result = class_1799.field_8037;
        if (terminal != null && terminal.hasStorageAccessEnergy()) {
            Optional<class_3955> recipe = player.method_37908().method_8433()
                    .method_8132(class_3956.field_17545, craftingSlots, player.method_37908());
            if (recipe.isPresent()) {
                class_3955 craftingRecipe = recipe.get();
                if (resultSlots.method_7665(player.method_37908(), serverPlayer, craftingRecipe)) {
                    class_1799 assembled = craftingRecipe.method_8116(
                            craftingSlots, player.method_37908().method_30349());
                    if (assembled.method_45435(player.method_37908().method_45162())) {
                        result = assembled;
                    }
                }
            }
        }
        resultSlots.method_5447(0, result);
        method_34245(RESULT_SLOT, result);
        serverPlayer.field_13987.method_14364(
                new class_2653(field_7763, method_37422(), RESULT_SLOT, result));
    }

    @Override
    public void method_7623() {
        // Picks up energy changes that happen without any slot change, such as a terminal losing
        // or regaining power while the menu stays open.
        if (!loadingPersistentGrid && terminal != null && !player.method_37908().method_8608()) {
            boolean accessible = terminal.hasStorageAccessEnergy();
            if (accessible != lastCraftingAccessible) {
                lastCraftingAccessible = accessible;
                updateCraftingResult();
            }
        }
        super.method_7623();
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(access, player, ModBlocks.DIGITAL_CRAFTING_TERMINAL.get());
    }

    /**
     * Routes quick-moves: result into the player range filled from the end, input or grid slots
     * into the player range, player slots into the range from INPUT_SLOT_INDEX to PLAYER_START
     * when the input slot accepts the stack. Any other slot moves nothing.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index < 0 || index >= field_7761.size()) {
            return class_1799.field_8037;
        }
        // Quick-move ignores the first 60 slots.
        if (index < DISPLAY_SLOTS) {
            return class_1799.field_8037;
        }
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 source = slot.method_7677();
        class_1799 copy = source.method_7972();
        if (index == RESULT_SLOT) {
            if (!method_7616(source, PLAYER_START, PLAYER_END, true)) {
                return class_1799.field_8037;
            }
            // Passes the pre-move copy so the slot can react to the amount actually moved out of
            // the result.
            slot.method_7670(source, copy);
        } else if (index == INPUT_SLOT_INDEX
                || index >= CRAFT_START && index < CRAFT_END) {
            if (!method_7616(source, PLAYER_START, PLAYER_END, false)) {
                return class_1799.field_8037;
            }
        } else if (index >= PLAYER_START && index < PLAYER_END) {
            if (!field_7761.get(INPUT_SLOT_INDEX).method_7680(source)
                    || !method_7616(source, INPUT_SLOT_INDEX, PLAYER_START, false)) {
                return class_1799.field_8037;
            }
        } else {
            return class_1799.field_8037;
        }

        if (source.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // No count change means nothing moved, so an empty stack is returned.
        if (source.method_7947() == copy.method_7947()) {
            return class_1799.field_8037;
        }
        slot.method_7667(player, source);
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
    }

    @Override
    public boolean method_7613(class_1799 stack, class_1735 slot) {
        // Slots backed by resultSlots are excluded; all others use the superclass's rule.
        return slot.field_7871 != resultSlots && super.method_7613(stack, slot);
    }

    private enum SourceKind {
        CRAFTING,
        PLAYER,
        NETWORK
    }

    /**
     * One candidate supply of an ingredient: index is the grid or player slot, or -1 for a network
     * entry. available counts down as cells claim it during matching.
     */
    private static final class IngredientSource {
        private final SourceKind kind;
        private final int index;
        private final class_1799 prototype;
        private long available;

        private IngredientSource(SourceKind kind, int index, class_1799 prototype, long available) {
            this.kind = kind;
            this.index = index;
            this.prototype = prototype.method_7972();
            this.prototype.method_7939(1);
            this.available = available;
        }
    }
}
