// Stand-in for Minecraft's Frustum (the real game replaces stubs/): a box of view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public record Frustum(AABB view) {
    public boolean isVisible(AABB box) { return view.intersects(box); }
}
