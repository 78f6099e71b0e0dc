package org.hp.cindermaw.entity;

/** The boss's attacks and their lengths in ticks. The ordinal is what the entity syncs, so the
 *  order is part of the wire format. */
public enum CindermawAttack {
    NONE(0), SWEEP(34), SLAM(40), BREATH(60), BARRAGE(48), ERUPTION(50), NOVA(50), ROAR(40);

    /** The attack ends on the tick its age reaches this. */
    public final int length;

    CindermawAttack(int length) {
        this.length = length;
    }
}
