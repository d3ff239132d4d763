package com.dalvotix.mixin;

import com.dalvotix.DalvoTixClient;

import net.minecraft.class_2775;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the game's item-pickup packets to the mod.
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    /**
     * Runs at the handler's first entity look-up: by then the packet is on the client thread, and
     * the picked-up entity is still in the world.
     */
    @Inject(method = "method_11150", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_638;method_8469(I)Lnet/minecraft/class_1297;", ordinal = 0))
    private void dalvotix$onItemPickup(class_2775 packet, CallbackInfo ci) {
        DalvoTixClient.events().onEntityPickup(class_310.method_1551(), packet.method_11915(),
                packet.method_11912(), packet.method_11913());
    }
}
