// Stand-in for Minecraft's DamageSource (the real game replaces stubs/).
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Set<TagKey<DamageSource>> tags, Entity getDirectEntity, Entity getEntity) {
    public boolean is(TagKey<DamageSource> tag) { return tags.contains(tag); }
}
