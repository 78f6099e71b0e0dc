// Stand-in for Minecraft's Attribute (the real game replaces stubs/).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
