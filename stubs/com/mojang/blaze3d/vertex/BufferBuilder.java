// Stand-in for Minecraft's BufferBuilder (the real game replaces stubs/): records the vertices it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new Vertex(x, y, z)); return this; }
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
    @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
    @Override public VertexConsumer setUv1(int u, int v) { last().overlay = u & 0xFFFF | v << 16; return this; }
    @Override public VertexConsumer setUv2(int u, int v) { last().light = u & 0xFFFF | v << 16; return this; }
    /**
     * The normal is dropped in this stub, unlike Minecraft's BufferBuilder, which writes it into
     * the vertex.
     */
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    public static final class Vertex {
        public final float x, y, z;
        public int color, overlay, light;
        public float u, v;

        Vertex(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    }
}
