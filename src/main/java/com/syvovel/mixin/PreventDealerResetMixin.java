/*
 * Injects at the start of method_7195 on class_1646 and cancels the call only when the entity's
 * current data, read through method_7231, has profession GamblingVillager.DEALER_PROFESSION and
 * the incoming data's profession is class_3852.field_17051. Every other change continues as usual.
 */
package com.syvovel.mixin;

import com.syvovel.villager.GamblingVillager;

import net.minecraft.class_1646;
import net.minecraft.class_3850;
import net.minecraft.class_3852;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels any attempt to reset the dealer back to the NONE profession.
 */
@Mixin(class_1646.class)
public abstract class PreventDealerResetMixin {

    @Shadow
    public abstract class_3850 method_7231();

    @Inject(method = "method_7195", at = @At("HEAD"), cancellable = true)
    private void preventDealerReset(class_3850 data, CallbackInfo ci) {
        class_3850 current = this.method_7231();
        // The null check lets the call continue before any current data exists instead of
        // throwing.
        if (current != null
                && current.method_16924() == GamblingVillager.DEALER_PROFESSION
                && data.method_16924() == class_3852.field_17051) {
            ci.cancel();
        }
    }
}
