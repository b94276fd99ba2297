/*
 * Sends a generator's fresh output to the block on one side and banks what that neighbour did not
 * take in the generator's own buffer, returning the total sent plus stored.
 */
package com.privadex.bquarry.energy;

import com.privadex.bquarry.platform.PlatformEnergy;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

public final class GeneratorEnergyEmitter {
    private GeneratorEnergyEmitter() {
    }

    public static long emit(class_3218 level, class_2338 sourcePos, class_2350 output, MachineEnergyStorage buffer, long generated, long maxOutput) {
        if (generated <= 0L) {
            return 0L;
        }
        // A temporary storage holding exactly the generated amount, closed to insertion and
        // extractable up to maxOutput, is what the push draws from; what it still holds afterwards
        // is the surplus.
        MachineEnergyStorage transientOutput = new MachineEnergyStorage(generated, 0L, maxOutput, () -> {
        });
        transientOutput.setAmount(generated, false);
        long sent = PlatformEnergy.push(level, sourcePos.method_10093(output), output.method_10153(), transientOutput, maxOutput);
        long freeBuffer = buffer.getCapacity() - buffer.getAmount();
        // Surplus beyond the buffer's free room is not stored and not included in the returned
        // amount.
        long stored = Math.min(freeBuffer, transientOutput.getAmount());
        if (stored > 0L) {
            buffer.setAmount(buffer.getAmount() + stored);
        }
        return sent + stored;
    }
}
