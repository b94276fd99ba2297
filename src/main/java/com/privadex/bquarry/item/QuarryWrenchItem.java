/*
 * Handles the wrench's use on a block by testing the clicked block's class against a fixed chain
 * of block types. The first match decides the action, and its return skips every later test. Cable
 * blocks get a connection changed from the clicked point and face. Tanks, the cultivator, the
 * storage interface and the quarry get their own handling, and the remaining machine blocks have
 * their state replaced by state.method_26186(class_2470.field_11463). World changes and player
 * messages happen only while level.method_8608() is false, and each matched branch returns
 * class_1269.method_29236(level.method_8608()).
 */
package com.privadex.bquarry.item;

import com.privadex.bquarry.block.ArcaneExtractorBlock;
import com.privadex.bquarry.block.AutomaticAssemblerBlock;
import com.privadex.bquarry.block.BiologicalSimulatorBlock;
import com.privadex.bquarry.block.CombustionGeneratorBlock;
import com.privadex.bquarry.block.CultivatorBlock;
import com.privadex.bquarry.block.DigitalNetworkCableBlock;
import com.privadex.bquarry.block.DigitalNetworkCableConnection;
import com.privadex.bquarry.block.DigitalStorageInterfaceBlock;
import com.privadex.bquarry.block.DigitalStorageTerminalBlock;
import com.privadex.bquarry.block.ElectricCrusherBlock;
import com.privadex.bquarry.block.ElectricFurnaceBlock;
import com.privadex.bquarry.block.ElectricPumpBlock;
import com.privadex.bquarry.block.EnergyCableBlock;
import com.privadex.bquarry.block.EnergyCableConnection;
import com.privadex.bquarry.block.EnergyCellBlock;
import com.privadex.bquarry.block.FluidCableBlock;
import com.privadex.bquarry.block.FluidCableConnection;
import com.privadex.bquarry.block.FluidTankBlock;
import com.privadex.bquarry.block.IndustrialPressBlock;
import com.privadex.bquarry.block.IndustrialWasherBlock;
import com.privadex.bquarry.block.ItemCableBlock;
import com.privadex.bquarry.block.ItemCableConnection;
import com.privadex.bquarry.block.MagmaticGeneratorBlock;
import com.privadex.bquarry.block.QuarryBlock;
import com.privadex.bquarry.block.RunicMatrixBlock;
import com.privadex.bquarry.block.StorageDriveBlock;
import com.privadex.bquarry.block.entity.CultivatorBlockEntity;
import com.privadex.bquarry.block.entity.DigitalStorageInterfaceBlockEntity;
import com.privadex.bquarry.block.entity.QuarryBlockEntity;
import com.privadex.bquarry.fluid.FluidTankNetwork;
import com.privadex.bquarry.storage.DigitalStorageInterfaceMode;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Passes two tooltip keys to TooltipItem, which shows them in the order given: the general key
 * first, then the shift key.
 */
public final class QuarryWrenchItem extends TooltipItem {
    public QuarryWrenchItem() {
        super(
                new class_1792.class_1793()
                        .method_7889(1)
                        .method_7894(class_1814.field_8906),
                "tooltip.bquarry.wrench.general",
                "tooltip.bquarry.wrench.shift"
        );
    }

    /**
     * The instanceof tests run top to bottom and each matched branch returns, so a block class
     * extending two tested types would only get the earlier branch. QuarryBlock is checked last,
     * and anything unmatched ends at class_1269.field_5811.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = level.method_8320(pos);

        // resolveClickedConnection turns the hit point (method_17698) and clicked face
        // (method_8038) into the connection to change. The last argument is true only when a
        // player exists and method_5715 is true, so a use with no player passes false instead of
        // failing.
        if (state.method_26204() instanceof EnergyCableBlock) {
            if (!level.method_8608()) {
                EnergyCableConnection connection = EnergyCableBlock.configureConnection(
                        level,
                        pos,
                        EnergyCableBlock.resolveClickedConnection(level, pos, context.method_17698(), context.method_8038()),
                        context.method_8036() != null && context.method_8036().method_5715()
                );
                // A null result means nothing is reported. The switch expression must cover every
                // EnergyCableConnection constant, so adding a constant needs a new case here; for
                // example, OUTPUT gives the key message.bquarry.energy_cable.output.
                if (connection != null && context.method_8036() != null) {
                    String mode = switch (connection) {
                        case CONNECTED -> "connected";
                        case OUTPUT -> "output";
                        case NONE -> "disabled";
                    };
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.energy_cable." + mode),
                            true
                    );
                }
            }
            // The result depends only on level.method_8608(), not on whether a connection was
            // actually changed or reported.
            return class_1269.method_29236(level.method_8608());
        }

        // Same flow as the energy cable, but ItemCableConnection has four constants, so INSERT and
        // EXTRACT each map to their own message key under the item_cable prefix.
        if (state.method_26204() instanceof ItemCableBlock) {
            if (!level.method_8608()) {
                ItemCableConnection connection = ItemCableBlock.configureConnection(
                        level,
                        pos,
                        ItemCableBlock.resolveClickedConnection(level, pos, context.method_17698(), context.method_8038()),
                        context.method_8036() != null && context.method_8036().method_5715()
                );
                if (connection != null && context.method_8036() != null) {
                    String mode = switch (connection) {
                        case CONNECTED -> "connected";
                        case INSERT -> "insert";
                        case EXTRACT -> "extract";
                        case NONE -> "disabled";
                    };
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.item_cable." + mode),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // Same four-mode flow as the item cable, with FluidCableBlock's resolver and configurator
        // and the fluid_cable message prefix.
        if (state.method_26204() instanceof FluidCableBlock) {
            if (!level.method_8608()) {
                FluidCableConnection connection = FluidCableBlock.configureConnection(
                        level,
                        pos,
                        FluidCableBlock.resolveClickedConnection(level, pos, context.method_17698(), context.method_8038()),
                        context.method_8036() != null && context.method_8036().method_5715()
                );
                if (connection != null && context.method_8036() != null) {
                    String mode = switch (connection) {
                        case CONNECTED -> "connected";
                        case INSERT -> "insert";
                        case EXTRACT -> "extract";
                        case NONE -> "disabled";
                    };
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.fluid_cable." + mode),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

// Unlike the other cables, configureConnection receives no sneak flag. Any non-null result other
// than CONNECTED is reported with the disabled key.
if (state.method_26204() instanceof DigitalNetworkCableBlock) {
            if (!level.method_8608()) {
                DigitalNetworkCableConnection connection = DigitalNetworkCableBlock.configureConnection(
                        level,
                        pos,
                        DigitalNetworkCableBlock.resolveClickedConnection(level, pos, context.method_17698(), context.method_8038())
                );
                if (connection != null && context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471(
                                    connection == DigitalNetworkCableConnection.CONNECTED
                                            ? "message.bquarry.digital_network_cable.connected"
                                            : "message.bquarry.digital_network_cable.disabled"
                            ),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // A use by a present player with method_5715 true calls clearLockIfEmpty, and its boolean
        // picks the reset or not_empty key. Every other use, including one with no player,
        // replaces the state with its method_26186 result and reports a rotation only if a player
        // exists.
        if (state.method_26204() instanceof FluidTankBlock) {
            if (!level.method_8608()) {
                if (context.method_8036() != null && context.method_8036().method_5715()) {
                    boolean cleared = FluidTankNetwork.clearLockIfEmpty(level, pos);
                    context.method_8036().method_7353(
                            class_2561.method_43471(cleared
                                    ? "message.bquarry.fluid_tank.reset"
                                    : "message.bquarry.fluid_tank.not_empty"),
                            true
                    );
                } else {
                    level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                    if (context.method_8036() != null) {
                        context.method_8036().method_7353(
                                class_2561.method_43471("message.bquarry.fluid_tank.rotated"),
                                true
                        );
                    }
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // The branches from here through BiologicalSimulatorBlock differ only in block class and
        // message key. Each replaces the state with state.method_26186(class_2470.field_11463)
        // using flag 3, then messages the player when there is one.
        if (state.method_26204() instanceof CombustionGeneratorBlock) {
            if (!level.method_8608()) {
                // The rotation is applied to the current state, so each use steps on from wherever
                // the previous use left the block.
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.generator_output_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof MagmaticGeneratorBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.magmatic_generator_output_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof EnergyCellBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.energy_cell_output_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof ElectricFurnaceBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.electric_furnace_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof ElectricCrusherBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.electric_crusher_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof ElectricPumpBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.electric_pump_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof IndustrialWasherBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.industrial_washer_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof IndustrialPressBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.industrial_press_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof AutomaticAssemblerBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.automatic_assembler_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof ArcaneExtractorBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.arcane_extractor_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof RunicMatrixBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.runic_matrix_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        if (state.method_26204() instanceof BiologicalSimulatorBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.biological_simulator_rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // The level must also be a class_3218, bound as serverLevel because showWorkingArea takes
        // that type. If that test fails nothing happens, yet the branch still returns
        // method_29236.
        if (state.method_26204() instanceof CultivatorBlock) {
            if (!level.method_8608() && level instanceof class_3218 serverLevel) {
                // Only a present player with method_5715 true changes the state. The working area
                // is shown on every use, whether or not the state changed.
                if (context.method_8036() != null && context.method_8036().method_5715()) {
                    level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                }

                // The block entity is looked up after any method_8652 call. If it is not a
                // CultivatorBlockEntity, the area step is skipped but the message is still sent.
                class_2586 blockEntity = level.method_8321(pos);
                if (blockEntity instanceof CultivatorBlockEntity cultivator) {
                    cultivator.showWorkingArea(serverLevel);
                }

                if (context.method_8036() != null) {
                    // The key uses the same method_5715 test as the state change, so it reports a
                    // rotation exactly when one was applied.
                    context.method_8036().method_7353(
                            class_2561.method_43471(context.method_8036().method_5715()
                                    ? "message.bquarry.cultivator_rotated"
                                    : "message.bquarry.cultivator_area"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // Acts only when the block entity is a DigitalStorageInterfaceBlockEntity. cycleMode gets
        // the clicked face and the sneak flag and returns the new mode. That mode's
        // translationKey() suffix becomes a translated argument inside the configured message; for
        // example, a suffix x yields message.bquarry.digital_storage_interface.x.
        if (state.method_26204() instanceof DigitalStorageInterfaceBlock) {
            if (!level.method_8608()
                    && level.method_8321(pos) instanceof DigitalStorageInterfaceBlockEntity storageInterface) {
                DigitalStorageInterfaceMode mode = storageInterface.cycleMode(
                        context.method_8038(),
                        context.method_8036() != null && context.method_8036().method_5715()
                );
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43469(
                                    "message.bquarry.digital_storage_interface.configured",
                                    new Object[]{class_2561.method_43471("message.bquarry.digital_storage_interface." + mode.translationKey())}
                            ),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // The terminal and the drive share one branch and one message key.
        if (state.method_26204() instanceof DigitalStorageTerminalBlock
                || state.method_26204() instanceof StorageDriveBlock) {
            if (!level.method_8608()) {
                level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                if (context.method_8036() != null) {
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.digital_storage.rotated"),
                            true
                    );
                }
            }
            return class_1269.method_29236(level.method_8608());
        }

        // This is the only return in the method that is not built by method_29236.
        if (!(state.method_26204() instanceof QuarryBlock)) {
            return class_1269.field_5811;
        }

        if (!level.method_8608()) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof QuarryBlockEntity quarry) {
                // With a present player and method_5715 true, the state is replaced first and
                // resetMiningProgress runs after the new state is in the world. A plain use only
                // resets progress.
                if (context.method_8036() != null && context.method_8036().method_5715()) {
                    level.method_8652(pos, state.method_26186(class_2470.field_11463), 3);
                    quarry.resetMiningProgress();
                    context.method_8036().method_7353(
                            class_2561.method_43471("message.bquarry.quarry_rotated"),
                            true
                    );
                } else {
                    // The player null check is repeated here because a use with no player also
                    // reaches this branch.
                    quarry.resetMiningProgress();
                    if (context.method_8036() != null) {
                        context.method_8036().method_7353(
                                class_2561.method_43471("message.bquarry.mining_area_reset"),
                                true
                        );
                    }
                }
            }
        }

        // Reached for every QuarryBlock, including when the block entity is missing or of another
        // type.
        return class_1269.method_29236(level.method_8608());
    }
}
