// Stand-in for GeckoLib's GeoBone (the real GeckoLib replaces stubs/).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public final class GeoBone {
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private final List<GeoCube> cubes = new ArrayList<>();
    private final List<GeoBone> children = new ArrayList<>();
    private final Vector3d localPosition = new Vector3d();
    /**
     * Rotation is the only pose a bone has here. GeckoLib's bones also carry position offsets,
     * scale and a hidden flag.
     */
    private float rotX, rotY, rotZ;
    private boolean trackingMatrices;

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public String getName() { return name; }
    public List<GeoCube> getCubes() { return cubes; }
    public List<GeoBone> getChildBones() { return children; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float r) { rotX = r; }
    public void setRotY(float r) { rotY = r; }
    public void setRotZ(float r) { rotZ = r; }
    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean track) { trackingMatrices = track; }
    /** The pivot's position relative to the entity, in blocks, from the last render that tracked it. */
    public Vector3d getLocalPosition() { return localPosition; }
}
