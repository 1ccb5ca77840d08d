package norverix.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import net.minecraft.class_3225;

/**
 * Reads whether a player is breaking a block, so the held tool is not swapped mid-break.
 */
@Mixin(class_3225.class)
public interface ServerPlayerGameModeAccessor {
    @Accessor("field_14003")
    boolean getIsDestroyingBlock();
}
