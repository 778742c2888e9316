/*
 * Client entry point: sets a cutout render layer for the forgotten leaves, registers one model
 * layer and a renderer for each of eight entity types, and starts two client features before
 * logging. Renderers are registered as constructor references, so each one is built when the game
 * creates renderers, not here.
 */
package com.zalvatro;

import com.zalvatro.client.CobbleAmbience;
import com.zalvatro.client.LanguagePrompt;
import com.zalvatro.entity.ModEntities;
import com.zalvatro.entity.client.ActorEntityRenderer;
import com.zalvatro.entity.client.FakePlayerEntityRenderer;
import com.zalvatro.entity.client.GeorgeEntityModel;
import com.zalvatro.entity.client.GeorgeEntityRenderer;
import com.zalvatro.entity.client.GeorgeModelLayers;
import com.zalvatro.entity.client.HennyEntityRenderer;
import com.zalvatro.entity.client.OfficerEntityRenderer;
import com.zalvatro.entity.client.ReindeerEntityRenderer;
import com.zalvatro.entity.client.WatcherEntityRenderer;
import com.zalvatro.entity.client.WoodenManEntityRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;

public class ZalvaTroClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Cutout draws each pixel either fully or not at all, so the leaves' transparent gaps show
        // through instead of rendering solid.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.FORGOTTEN_LEAVES, class_1921.method_23579());

        // GeorgeEntityModel supplies the geometry for this layer, which is registered alongside
        // the GEORGE renderer below.
        EntityModelLayerRegistry.registerModelLayer(GeorgeModelLayers.GEORGE, GeorgeEntityModel::getTexturedModelData);
        EntityRendererRegistry.register(ModEntities.GEORGE, GeorgeEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.HENNY, HennyEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.WOODEN_MAN, WoodenManEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.WATCHER, WatcherEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.ACTOR, ActorEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.OFFICER, OfficerEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.FAKE_PLAYER, FakePlayerEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.REINDEER, ReindeerEntityRenderer::new);

        // These client-only hooks are registered from this initializer, not from the server-side
        // ZalvaTro.
        CobbleAmbience.register();
        LanguagePrompt.register();

        ZalvaTro.LOGGER.info("[ZalvaTro] Клиентская инициализация завершена.");
    }
}
