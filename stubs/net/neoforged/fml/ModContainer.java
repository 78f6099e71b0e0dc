// Stand-in for NeoForge's ModContainer (the real game replaces stubs/).
package net.neoforged.fml;

public record ModContainer(String getModId) {}
